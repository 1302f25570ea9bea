/*
 * Checks SubsystemDisabler on a ship with one engine. While its threshold lasts, advancing
 * disables subsystems such as the engine permanently without touching the hull; once the threshold
 * is used up, further advances take hitpoints.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.ship.EngineController;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.EngineSlot;
import com.fs.starfarer.loading.specs.SoundSpec;

public class SubsystemDisablerTest {

	@Test
	public void testE09_disablesSubsystemsAndDamagesOnceThresholdRunsOut() {
		new CombatEngine();
		Ship ship = new Ship();
		// A hull sound spec is registered under the ship's hull style before anything is disabled.
		SpecStore.putSpec(SoundSpec.class, ship.getHullStyle().getId(), new SoundSpec("hull", null));
		EngineController.Engine engine = ship.getEngineController().addEngine(new EngineSlot(new Vector2f(-20, 0), 180f, 0f, EngineSlot.BlendMode.GLOW, false), 100f, 10f);

		SubsystemDisabler disabler = new SubsystemDisabler(ship);
		// threshold 20% of 1000 hitpoints, running out at a tenth of that per second
		assertFalse(disabler.isThresholdReached());
		disabler.advance(2f);
		assertTrue(engine.isDisabled());
		assertTrue(engine.isPermanentlyDisabled());
		assertFalse(disabler.isThresholdReached());
		assertEquals(1000f, ship.getHitpoints(), 0f);

		// After 2 s at 20 per second, 40 of the 200 is gone, so reducing it by the remaining 160
		// reaches the threshold.
		disabler.reduceThreshold(160f);
		assertTrue(disabler.isThresholdReached());
		// 0.1 s past the threshold costs 1 hitpoint, from 1000 to 999.
		disabler.advance(0.1f);
		assertEquals(999f, ship.getHitpoints(), 1e-4);
	}
}
