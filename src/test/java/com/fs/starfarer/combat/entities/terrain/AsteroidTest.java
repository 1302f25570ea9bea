/*
 * Checks Asteroid construction, scaling, damage and drawing. Mass comes from a size table, and a
 * new asteroid belongs to owner 100 in the asteroid collision class and layer. Damage is capped by
 * the remaining hitpoints and removes the asteroid from the engine at zero. It is drawn only when
 * its location falls inside the viewport.
 */
package com.fs.starfarer.combat.entities.terrain;

import static org.junit.Assert.*;

import java.util.EnumSet;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatViewport;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.testutil.GLContext;

public class AsteroidTest {

	@Test
	public void testE23_massBySizeOwnerClassAndScale() {
		// Paired arrays: each size must yield the mass at the same index, so the two arrays must
		// keep the same length and order.
		float[] sizes = {4, 12, 18, 25, 35, 40};
		float[] masses = {10, 40, 101, 201, 320, 640};
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(masses[i], new Asteroid("none.png", 50f, sizes[i], 0f, 0f, 0f).getMass(), 0f);
		}
		// This asteroid has 50 hitpoints, radius 10 and velocity (3, 4).
		Asteroid a = new Asteroid("none.png", 50f, 10f, 5f, 3f, 4f);
		assertEquals(100, a.getOwner());
		assertEquals(CollisionClass.ASTEROID, a.getCollisionClass());
		assertEquals(50f, a.getHitpoints(), 0f);
		assertEquals(new Vector2f(3, 4), a.getVelocity());
		assertEquals(EnumSet.of(CombatEngineLayers.ASTEROIDS_LAYER), a.getActiveLayers());
		float w = ((com.fs.starfarer.settings.SpriteWrapper) a.getSpriteAPI()).getSprite().getWidth();
		a.scale(2f);
		// Scaling by 2 doubles the collision radius from 10 to 20 and doubles the sprite width.
		assertEquals(20f, a.getCollisionRadius(), 0f);
		assertEquals(2 * w, ((com.fs.starfarer.settings.SpriteWrapper) a.getSpriteAPI()).getSprite().getWidth(), 0f);
		assertEquals(40f, a.getMass(), 0f);

		CombatEngine engine = new CombatEngine();
		engine.addObject(a);
		// expire marks the asteroid expired but does not itself take it out of play in the engine.
		a.expire();
		assertTrue(a.isExpired());
		assertTrue(engine.isInPlay(a));
	}

	@Test
	public void testE24_damageLowersHitpointsAndRemovesAtZero() {
		CombatEngine engine = new CombatEngine();
		Asteroid a = new Asteroid("none.png", 20f, 10f, 0f, 0f, 0f);
		engine.addObject(a);
		com.fs.starfarer.combat.entities.ship.DamageInfo r = a.applyDamage(new Vector2f(), new DamageInfo(30f, false, DamageType.KINETIC), false, 1f, null);
		// 30 damage against 20 hitpoints reports 20, capped at the hitpoints left, and the
		// asteroid is expired and removed from play.
		assertEquals(20f, r.getDamage(), 0f);
		assertEquals(DamageType.KINETIC, r.getDamageType());
		assertEquals(0f, a.getHitpoints(), 0f);
		assertTrue(a.isExpired());
		assertFalse(engine.isInPlay(a));

		Asteroid b = new Asteroid("none.png", 200f, 10f, 0f, 0f, 0f);
		DamageInfo beam = new DamageInfo(100f, true, DamageType.ENERGY);
		beam.setMultiplier(2f);
		// Beam damage is scaled by the multiplier and the step time: 100 × 2 × 0.1 = 20.
		assertEquals(20f, b.applyDamage(new Vector2f(), beam, true, 0.1f, null).getDamage(), 1e-4);
		assertEquals(0f, b.applyDamage(new Vector2f(), new DamageInfo(0f, false, DamageType.KINETIC), false, 1f, null).getDamage(), 0f);
		// 200 − 20 − 0 leaves 180 hitpoints.
		assertEquals(180f, b.getHitpoints(), 1e-4);
	}

	@Test
	public void testE25_drawnOnlyNearTheViewport() {
		GLContext.open();
		Asteroid a = new Asteroid("none.png", 20f, 10f, 0f, 0f, 0f);
		a.getLocation().set(128, 128);
		a.render(CombatEngineLayers.ASTEROIDS_LAYER, new CombatViewport(1000, 1000, 256, 256));
		// A viewport at (1000, 1000) does not cover (128, 128), so nothing is drawn there; with
		// the viewport at the origin the pixel is light grey.
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(128, 128));
		a.render(CombatEngineLayers.ASTEROIDS_LAYER, new CombatViewport(0, 0, 256, 256));
		int[] p = GLContext.pixel(128, 128);
		assertTrue(p[0] >= 204 && p[0] == p[1] && p[1] == p[2]);
	}
}
