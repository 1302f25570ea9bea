/*
 * Builds a drone that carries an omni shield, placed beside a mothership, and checks DroneAI. The
 * tests cover which helper AIs it wires up and that advancing keeps a DroneManeuver queued and
 * leaves the profiler balanced. They also check that the drone is turned into a hulk once its
 * mothership is one, and that collision avoidance lists hostile missiles but not the mothership's
 * own.
 */
package com.fs.starfarer.combat.ai.system.drones;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static org.junit.Assert.*;

import com.fs.profiler.Profiler;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.combat.ai.OmniShieldAI;
import com.fs.starfarer.combat.ai.movement.maneuvers.ManeuverQueue;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ShipShield;
import com.fs.starfarer.loading.ShipHullSpecStore;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;

import java.awt.Color;
import java.util.List;

import org.junit.Test;

public class DroneAITest {
	/**
	 * Reassigned by every drone() call, so each test pairs its drone with a new mothership.
	 */
	private Ship mothership;

	private Ship drone() {
		// The hull spec lives in a shared static store, so it is added only when absent and
		// repeated calls do not register it twice.
		if (!ShipHullSpecStore.hasSpec("drone_hull")) ShipHullSpecStore.addSpec("drone_hull", new ShipHullSpec("drone_hull", null));
		mothership = ship(0, 0, 0, 0);
		// The drone sits 200 units from the mothership at the origin and has the same owner, 0.
		Ship drone = ship(0, 200, 0, 0);
		drone.setSpec(new HullVariantSpec("drone_v", "drone_hull"));
		ShipShield shield = new ShipShield(360f);
		shield.setType(ShieldAPI.ShieldType.OMNI);
		drone.setShield(shield);
		return drone;
	}

	@Test
	public void testI34_wiresItsPiecesAndKeepsADroneManeuverQueued() {
		engine();
		Ship drone = drone();
		DroneAI ai = new DroneAI(drone, mothership, null);
		assertTrue(ai.getShieldAI() instanceof OmniShieldAI);
		// No system AI is created for a drone; the private field is read by reflection.
		assertNull(get(ai, "systemAI"));
		assertTrue(ai.isFighter());
		assertNull(ai.getEval());
		ai.advance(0.1f);
		ManeuverQueue queue = (ManeuverQueue) get(ai, "sequence");
		assertTrue(queue.getCurrentManeuver() instanceof DroneManeuver);
		// A depth back at 0 means advance closed every profiler section it opened, and the last
		// label names that method.
		assertEquals(0, Profiler.getDepth());
		assertEquals("DroneAI.advance()", Profiler.getLastLabel());

		CountingManeuver m = new CountingManeuver();
		// setManeuver puts the given maneuver at the head of the same queue, in place of the drone
		// maneuver.
		ai.setManeuver(m, 5f);
		assertSame(m, queue.getCurrentManeuver());
	}

	@Test
	public void testI35_diesWithItsMothership() {
		engine();
		Ship drone = drone();
		DroneAI ai = new DroneAI(drone, mothership, null);
		drone.setAI(ai);
		float hp = drone.getHitpoints();
		// Turning the mothership into a hulk is enough. On its next advance the drone fades to
		// grey, loses its AI, becomes a hulk with owner 100 and zero overkill, and drops below its
		// earlier hitpoints.
		mothership.setHulk(true);
		ai.advance(0.1f);
		assertEquals(new Color(120, 120, 120, 255), drone.getFadeColor());
		assertNull(drone.getAI());
		assertTrue(drone.isHulk());
		assertEquals(100, drone.getOwner());
		assertEquals(0f, drone.getOverkill(), 0f);
		assertFalse(drone.isSuppressFloaties());
		assertTrue(drone.getHitpoints() < hp);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void testI36_avoidsEnemyMissilesOnly() {
		engine();
		Ship drone = drone();
		DroneAI ai = new DroneAI(drone, mothership, null);
		// The enemy missile comes from an owner-1 ship and heads at 180 degrees back toward the
		// drone. The mothership's own missile is closer, at 250, yet must stay out of the
		// obstacles.
		Missile enemy = missile(ship(1, 2000, 0, 0), 300, 0, 180);
		Missile own = missile(mothership, 250, 0, 0);
		ai.advance(0.1f);
		List<Object> obstacles = (List<Object>) get(ai.getFlockingAI().getCollisionModule(), "obstacles");
		assertTrue(obstacles.contains(enemy));
		assertFalse(obstacles.contains(own));
	}
}
