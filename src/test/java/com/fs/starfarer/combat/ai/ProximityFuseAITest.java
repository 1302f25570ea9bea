/*
 * Tests ProximityFuseAI. It builds a DamagingExplosionSpec from a fuse spec and the missile's
 * damage, and it detonates the missile when an enemy ship is close enough. When the fuse asks for
 * it, it issues a slowdown command. The shell helper fires a 200-damage kinetic missile from a
 * side-0 ship at (-1000, 0) and adds it to the engine at (x, 0), while get fetches the AI's fields
 * by name.
 */
package com.fs.starfarer.combat.ai;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.DamagingExplosion;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ShipShield;
import com.fs.starfarer.loading.specs.FuseSpec;

import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;
import org.junit.Test;

public class ProximityFuseAITest {
	/**
	 * The fuse has range 100 and a blast radius of 50; the tests below vary these keys.
	 */
	private static final String FUSE = "{range:100, explosionSpec:{radius:50}}";

	private Missile shell(float x) {
		Missile m = new Missile(ship(0, -1000, 0, 0), null, new DamageInfo(200f, false, DamageType.KINETIC), new Vector2f(x, 0), 0);
		CombatEngine.getInstance().addObject(m);
		return m;
	}

	@Test
	public void testI15_explosionSpecFromTheFuseAndTheProjectilesDamage() throws Exception {
		engine();
		Object effect = new Object();
		ProximityFuseAI ai = new ProximityFuseAI(shell(0), new FuseSpec(new JSONObject(FUSE), effect));
		DamagingExplosionSpec spec = (DamagingExplosionSpec) get(ai, "explosionSpec");
		assertEquals(200f, spec.getMaxDamage(), 0f);
		// The spec's top damage is the projectile's 200 and its floor is half of that, 100; the
		// damage type and the effect pass through unchanged.
		assertEquals(100f, spec.getMinDamage(), 0f);
		assertEquals(DamageType.KINETIC, spec.getDamageType());
		assertSame(effect, spec.getEffect());
		// The fuse range also sets the range used against missiles.
		assertEquals(100f, (Float) get(ai, "vsMissileRange"), 0f);

		ProximityFuseAI noRange = new ProximityFuseAI(shell(0), new FuseSpec(new JSONObject("{explosionSpec:{radius:50}}"), effect));
		// A fuse with no range builds no explosion spec.
		assertNull(get(noRange, "explosionSpec"));
	}

	@Test
	public void testI16_detonatesWithinFuseRangeOfAnEnemy() throws Exception {
		engine();
		Ship enemy = ship(1, 0, 0, 0);
		enemy.setCollisionRadius(50);
		ShipShield shield = new ShipShield(360f);
		shield.setRadius(40);
		shield.toggleOn();
		enemy.setShield(shield);
		// 145 away: inside range + radius (150), outside range + margin (140)
		Missile far = shell(145);
		new ProximityFuseAI(far, new FuseSpec(new JSONObject(FUSE), null)).advance(0.1f);
		assertTrue(CombatEngine.getInstance().isInPlay(far));
		Missile near = shell(130);
		new ProximityFuseAI(near, new FuseSpec(new JSONObject(FUSE), null)).advance(0.1f);
		// At 130 the missile is inside the 140 limit, so it detonates, leaves play and leaves one
		// explosion behind.
		assertFalse(CombatEngine.getInstance().isInPlay(near));
		assertEquals(1, CombatEngine.getInstance().getObjects().getList(DamagingExplosion.class).size());

		Missile dud = shell(1000);
		// With no explosion spec, explode returns null but still removes the missile.
		assertNull(new ProximityFuseAI(dud, new FuseSpec(new JSONObject("{}"), null)).explode());
		assertFalse(CombatEngine.getInstance().isInPlay(dud));

		Missile slow = shell(2000);
		new ProximityFuseAI(slow, new FuseSpec(new JSONObject("{range:100, slowToMaxSpeed:true, explosionSpec:{radius:50}}"), null)).advance(0.1f);
		// With slowToMaxSpeed set and no enemy within fuse reach, the only command issued is
		// TRIGGER_AUTO_SLOWDOWN.
		assertEquals(list(TRIGGER_AUTO_SLOWDOWN), cmds(slow));
	}

	@Test
	public void testI16_fadingWithoutDamageExplodesOnce() throws Exception {
		engine();
		ship(1, 0, 0, 0);
		Missile fading = shell(100);
		fading.setFading(true);
		new ProximityFuseAI(fading, new FuseSpec(new JSONObject(FUSE), null)).advance(0.1f);
		// A fading missile 100 from an enemy still leaves exactly one explosion.
		assertEquals(1, CombatEngine.getInstance().getObjects().getList(DamagingExplosion.class).size());
	}

	@Test
	public void testI16_blastHitsEachShipInItOnce() throws Exception {
		CombatEngine engine = engine();
		Ship frigate = ship(1, 0, 0, 0);
		frigate.setCollisionRadius(50);
		Ship other = ship(1, 110, 100, 0);
		other.setCollisionRadius(50);
		Missile m = new Missile(ship(0, -1000, 0, 0), null, new DamageInfo(120f, false, DamageType.HIGH_EXPLOSIVE), new Vector2f(110, 0), 0);
		engine.addObject(m);
		// The missile at (110, 0) is 60 from the frigate's edge and 50 from the other ship's edge,
		// both within the 80 blast radius.
		new ProximityFuseAI(m, new FuseSpec(new JSONObject("{range:100, explosionSpec:{radius:80, duration:0.5}}"), null)).advance(0.02f);
		DamagingExplosion blast = engine.getObjects().getList(DamagingExplosion.class).get(0);
		int frames = 0;
		while (engine.isInPlay(blast)) {
			engine.advance(0.02f);
			frames++;
		}
		// The 0.5-second blast lasts at least 20 frames of 0.02 seconds, yet each ship loses the
		// 120 damage exactly once, not once per frame.
		assertTrue(frames >= 20);
		assertEquals(120f, frigate.getMaxHitpoints() - frigate.getHitpoints(), 0.01f);
		assertEquals(120f, other.getMaxHitpoints() - other.getHitpoints(), 0.01f);
	}
}
