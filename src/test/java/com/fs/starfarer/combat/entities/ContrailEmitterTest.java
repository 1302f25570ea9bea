/*
 * Checks ContrailEmitter. Below some glow level it emits nothing; above it, one glowy contrail
 * particle goes into the engine and none goes to the smoky set. The particle's alpha, speed,
 * heading, start point, lifetime and ramp-up follow from the emitter arguments, the slot and the
 * ship's motion.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.particle.BaseParticle;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.loading.specs.EngineSlot;

public class ContrailEmitterTest {

	@Test
	public void testE04_emitsOneParticleScaledByGlowAndSpeed() {
		CombatEngine engine = new CombatEngine();
		Ship ship = new Ship();
		ship.setMaxSpeed(300f);
		ship.getVelocity().set(150, 0);
		ship.setAngularVelocity(10f);
		EngineSlot slot = new EngineSlot(new Vector2f(-20, 0), 180f, 0f, EngineSlot.BlendMode.GLOW, false);
		EngineGlow glow = ship.getEngineController().getEngineGlow();
		ContrailEmitter emitter = new ContrailEmitter(4f, 8f, 2f, 0.5f, 1f, 0.1f, new Color(200, 100, 50, 255), glow, ship.getEngineController(), slot);
		assertEquals(0.1f, emitter.getInterval(), 0f);

		// A glow of 0.4 emits nothing and 0.8 emits, so the cut-off lies between them.
		glow.getSlotState(slot).level = 0.4f;
		emitter.emit(0.1f);
		assertTrue(engine.getGlowyContrailParticles().getParticles().isEmpty());

		glow.getSlotState(slot).level = 0.8f;
		emitter.emit(0.1f);
		assertEquals(1, engine.getGlowyContrailParticles().getParticles().size());
		assertTrue(engine.getSmokyContrailParticles().getParticles().isEmpty());
		BaseParticle p = engine.getGlowyContrailParticles().getParticles().get(0);
		assertTrue(p instanceof ContrailParticle);
		// Expected alpha is 102 out of the colour's 255.
		assertEquals(102, p.getColor().getAlpha());
		// With the ship at 150 of its 300 maximum speed, the particle is expected to move at 160,
		// heading within 5 degrees of straight back.
		assertEquals(160f, (float) Math.hypot(p.getVX(), p.getVY()), 1e-3);
		float heading = (float) Math.toDegrees(Math.atan2(p.getVY(), p.getVX()));
		assertEquals(180f, Math.abs(heading), 5.001f);
		// The particle starts at the slot's x offset of -20.
		assertEquals(-20f, p.getX(), 1e-4);
		assertEquals(2f, p.getMaxAge(), 0f);
		assertEquals(0.1f, p.getRampUpPeriod(), 0f);
	}
}
