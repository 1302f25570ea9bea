/*
 * Checks the movement controller, which gathers obstacles and target locations, runs a collision
 * pass, and hands a safe heading and speed to a BasicEngineAI. The tests add obstacles and
 * locations, call advanceCollisions, then call advance, and read the engine's private desired
 * heading, speed fraction and facing back by reflection.
 */
package com.fs.starfarer.combat.ai.movement;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.terrain.Planet;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class MovementControllerTest {

	@Test
	public void testI24_onlyStarsAmongPlanetsBecomeObstaclesAndLocationsBecomeDirections() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		MovementController mc = new MovementController(ship, new BasicEngineAI(ship), null);
		// A planet built with true then false at (500, 0), radius 100: the star, the one kind
		// counted as the nearest entity.
		Planet star = new Planet(new Vector2f(500, 0), 100f, true, false);
		mc.addObstacle(star);
		mc.advanceCollisions(0.1f);
		assertSame(star, mc.getNearestEntity());

		// The other two flag combinations and a null are not obstacles, so this round reports no
		// nearest entity.
		mc.addObstacle(new Planet(new Vector2f(500, 0), 100f, false, false));
		mc.addObstacle(new Planet(new Vector2f(500, 0), 100f, true, true));
		mc.addObstacle(null);
		// A location straight up at (0, 100) gives a safe heading of 90.
		mc.addLocation(new Vector2f(0, 100));
		mc.advanceCollisions(0.1f);
		assertNull(mc.getNearestEntity());
		assertTrue(mc.getCollisionModule().hasSafeHeading());
		assertEquals(90f, mc.getCollisionModule().getSafeHeading(), 1e-3);
	}

	@Test
	public void testI25_safeHeadingAndSpeedGoToTheEngine() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ship.setMaxSpeed(300);
		BasicEngineAI engine = new BasicEngineAI(ship);
		MovementController mc = new MovementController(ship, engine, null);
		mc.addLocation(new Vector2f(100, 100));
		mc.advanceCollisions(0.1f);
		// Speed 150 under a limit of 0.4 with a max of 300: the engine gets fraction 0.4 and a
		// facing of Float.MAX_VALUE, and current speed reads back as 300.
		mc.setCurrentSpeed(150);
		mc.setSpeedLimit(0.4f);
		mc.advance(0.1f);
		assertEquals(45f, (Float) get(engine, "desiredHeading"), 1e-3);
		assertEquals(0.4f, (Float) get(engine, "desiredSpeedFraction"), 1e-6);
		assertEquals(Float.MAX_VALUE, (Float) get(engine, "desiredFacing"), 0f);
		assertEquals(300f, mc.getCurrentSpeed(), 0f);

		// nowhere to go: hold the facing at a stop
		mc.advanceCollisions(0.1f);
		mc.advance(0.1f);
		assertEquals(0f, (Float) get(engine, "desiredHeading"), 0f);
		assertEquals(0f, (Float) get(engine, "desiredSpeedFraction"), 0f);
	}
}
