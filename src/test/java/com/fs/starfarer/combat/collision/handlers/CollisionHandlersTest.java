/*
 * Calls the collision handlers directly on hand-built entities and checks the resulting hitpoints
 * and velocities. The cases are beam damage with knockback, elastic bumps between ships and
 * between asteroids with their contact damage, and missile hits. One test instead runs the engine
 * for a second to check that real bumps stay small and the bodies part.
 */
package com.fs.starfarer.combat.collision.handlers;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.StraightBeam;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.terrain.Asteroid;

public class CollisionHandlersTest {

	/**
	 * A new engine is made for each test in setUp, before any entity is created.
	 */
	private CombatEngine engine;

	@Before
	public void setUp() {
		engine = new CombatEngine();
	}

	@Test
	public void testE30_beamHitPushesAndDamagesTheTarget() {
		Ship source = new Ship();
		StraightBeam beam = new StraightBeam();
		beam.setSource(source);
		beam.setImpactMass(10f);
		beam.setDamage(new DamageInfo(50f, false, DamageType.ENERGY));
		Asteroid rock = new Asteroid("none.png", 200f, 10f, 0f, 0f, 0f);
		rock.getLocation().set(100, 0);
		ProjectileDamageHandler handler = new ProjectileDamageHandler();

		// 50 energy damage takes the 200-hitpoint rock to 150, and the push from the hit at x 90
		// drives the rock along +x.
		handler.handleCollision(beam, rock, new Vector2f(90, 0), false, false, 0.1f);
		assertEquals(150f, rock.getHitpoints(), 1e-4);
		// impulse of mass x elapsed = 1, over the rock's mass of 40, away from the hit
		assertEquals(1f / 40f, rock.getVelocity().x, 1e-6);

		// A beam hitting its own source does nothing, so the ship keeps its 1000 hitpoints.
		handler.handleCollision(beam, source, new Vector2f(), false, false, 0.1f);
		assertEquals(1000f, source.getHitpoints(), 0f);
		// With the beam in the second position the call returns without error.
		handler.handleCollision(rock, beam, new Vector2f(), false, false, 0.1f);
		try {
			// A target that is not an entity makes the handler throw with its own message prefix.
			handler.handleCollision(beam, "not an entity", new Vector2f(), false, false, 0.1f);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Invalid params to RTECollisionHandler"));
		}
	}

	@Test
	public void testE31_bumpDamageAndElasticPush() {
		// A head-on case: e1, with mass 100, moves at +10 and e2, with mass 300, at -10, their
		// centres 20 apart with contact at (10, 0).
		Ship e1 = new Ship();
		e1.setMass(100f);
		e1.getVelocity().set(10, 0);
		Ship e2 = new Ship();
		e2.setMass(300f);
		e2.getLocation().set(20, 0);
		e2.getVelocity().set(-10, 0);
		new ElasticCollisionHandler().handleCollision(e1, e2, new Vector2f(10, 0), false, false, 0.02f);
		// unit directions: a1 = a2 = 0.1; pushes 0.1 x 10 x 300/400 twice and 0.1 x 10 x 100/400 twice
		assertEquals(8.5f, e1.getVelocity().x, 1e-4);
		assertEquals(-9.5f, e2.getVelocity().x, 1e-4);
		// 10 (the slow-contact floor) x 0.1 x 0.02 x 400
		assertEquals(992f, e1.getHitpoints(), 1e-3);
		assertEquals(992f, e2.getHitpoints(), 1e-3);

		// The extra true argument makes this asteroid deal no bump damage: the other keeps its
		// 5000 hitpoints while this one still takes damage.
		Asteroid ring = new Asteroid("none.png", 5000f, 10f, 0f, 0f, 0f, true);
		ring.getVelocity().set(10, 0);
		Asteroid other = new Asteroid("none.png", 5000f, 10f, 0f, 0f, 0f);
		other.getLocation().set(20, 0);
		other.getVelocity().set(-10, 0);
		new ElasticCollisionHandler().handleCollision(ring, other, new Vector2f(10, 0), false, false, 0.02f);
		assertEquals(5000f, other.getHitpoints(), 0f);
		assertTrue(ring.getHitpoints() < 5000f);
	}

	@Test
	public void testE31_bumpsInTheEngineLeaveBothWholeAndParting() {
		// The two frigates, 80 apart with radius 40, start just touching, and a is then sent
		// toward b at 50. The asteroids are set 60 apart on a separate row at y 500.
		Ship a = new Ship(0, Ship.HullSize.FRIGATE, 0, 0, 0), b = new Ship(1, Ship.HullSize.FRIGATE, 80, 0, 0);
		Asteroid r1 = new Asteroid("none.png", 1000f, 30f, 0f, 60f, 0f), r2 = new Asteroid("none.png", 1000f, 30f, 0f, 0f, 0f);
		r1.getLocation().set(0, 500);
		r2.getLocation().set(60, 500);
		for (Ship s : new Ship[] { a, b }) {
			s.setMass(200f);
			s.setCollisionRadius(40f);
			s.setHitpoints(1500f);
			engine.addObject(s);
		}
		engine.addObject(r1);
		engine.addObject(r2);
		a.getVelocity().set(50, 0);
		// One second of play in 60 steps of 1/60 s.
		for (int i = 0; i < 60; i++) engine.advance(1 / 60f);
		// ships touching at 50 u/s: about 93 damage each, parting at about 15 u/s
		assertTrue(a.getHitpoints() > 1400f && b.getHitpoints() > 1400f);
		// A gap above 80 means the frigates no longer overlap, and a relative speed under 150
		// bounds how hard they rebound.
		assertTrue(b.getLocation().x - a.getLocation().x > 80f);
		assertTrue(b.getVelocity().x - a.getVelocity().x < 150f);
		// 1000-hp asteroids (mass 320) closing at 60 u/s: about 170 damage each, not tens of thousands
		assertTrue(r1.getHitpoints() > 800f && r2.getHitpoints() > 800f);
		assertTrue(r2.getLocation().x - r1.getLocation().x > 60f);
		assertTrue(r2.getVelocity().x - r1.getVelocity().x < 180f);
	}

	@Test
	public void testE32_missileHitDamagesTheShipAndIsRemoved() {
		Ship source = new Ship();
		Ship target = new Ship();
		target.setOwner(1);
		// A missile carrying 300 high-explosive damage is added to the engine so that its removal
		// can be checked after the hit.
		Missile m = new Missile(source, null, new DamageInfo(300f, false, DamageType.HIGH_EXPLOSIVE), new Vector2f(), 0f);
		m.setFlightTime(1f);
		engine.addObject(m);
		GeneralCollisionHandler handler = new GeneralCollisionHandler();

		handler.handleCollision(m, target, new Vector2f(), false, false, 0.02f);
		// 1000 - 300 = 700, and the hit takes the missile out of play.
		assertEquals(700f, target.getHitpoints(), 1e-4);
		assertFalse(engine.isInPlay(m));

		// A missile from the same source striking that source leaves it at 1000.
		Missile own = new Missile(source, null, new DamageInfo(300f, false, DamageType.HIGH_EXPLOSIVE), new Vector2f(), 0f);
		own.setFlightTime(1f);
		handler.handleCollision(own, source, new Vector2f(), false, false, 0.02f);
		assertEquals(1000f, source.getHitpoints(), 0f);
	}
}
