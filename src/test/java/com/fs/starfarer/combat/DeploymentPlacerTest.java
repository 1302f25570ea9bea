/*
 * Tests DeploymentPlacer, which lays out front and back rows of slots around a reference ship and
 * gives members the first free slot. setUp provides a 20000-wide square map and a side-0 fleet.
 * computeSlots caches one SlotState per reference and updates that same object after invalidate.
 * findDeploymentSlot claims slots, so a member keeps the slot it was given.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.DeploymentPlacer.PlacementSlot;
import com.fs.starfarer.combat.DeploymentPlacer.SlotState;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.map.CombatMap;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class DeploymentPlacerTest {

	private CombatEngine engine;
	private CombatFleetManager fleet;
	private DeploymentPlacer placer;

	@Before
	public void setUp() {
		engine = new CombatEngine();
		engine.setCombatMap(new CombatMap(-10000, -10000, 10000, 10000));
		fleet = new CombatFleetManager(0);
		engine.setFleetManager(0, fleet);
		placer = new DeploymentPlacer(fleet);
	}

	/**
	 * Each ship goes into the engine, but only side-0 ships join the fleet's deployed list; side-1
	 * ships are just other ships on the map.
	 */
	private CombatFleetMember deployed(int owner, float x, float y, float radius) {
		Ship ship = new Ship(owner, Ship.HullSize.FRIGATE, x, y, 0);
		ship.setCollisionRadius(radius);
		CombatFleetMember m = new CombatFleetMember(new FleetMember(owner, "h", FleetMemberType.SHIP), ship);
		engine.addObject(ship);
		if (owner == 0) fleet.getDeployed().add(m);
		return m;
	}

	private static float angle(SlotState s, boolean front) {
		// Returns the angle of the first slot in the front or back row.
		return (front ? s.frontSlots : s.backSlots).get(0).angle;
	}

	@Test
	public void testC07_rowAnglesAroundTheReference() {
		CombatFleetMember ref = deployed(0, 0, 0, 100);
		SlotState s = placer.computeSlots(ref);
		assertEquals(10, s.frontSlots.size());
		assertEquals(-90f, angle(s, true), 0f);
		// At rest the front row lies at -90 and the back row at 90.
		assertEquals(90f, angle(s, false), 0f);
		assertSame(s, placer.getState(ref));
		assertNull(placer.getStateForShip(new Ship()));

		ref.getShip().getVelocity().set(0, 20);
		// The cache is invalidated before each recompute, and the same state object s is updated
		// in place.
		placer.invalidate(0);
		placer.computeSlots(ref);
		// Moving along +y turns the front row to 0 and the back row to 180, which is 90 degrees
		// round from the resting case.
		assertEquals(0f, angle(s, true), 1e-4f);
		assertEquals(180f, angle(s, false), 1e-4f);

		ref.getShip().getVelocity().set(0, 0);
		s.frontSlots.get(3).occupant = ref;
		deployed(1, 1000, 1000, 50);
		placer.invalidate(0);
		placer.computeSlots(ref);
		// With the ship stopped and a side-1 ship at (1000, 1000), the rows turn to -45 and 135,
		// and a slot's occupant survives the recompute.
		assertEquals(-45f, angle(s, true), 1e-3f);
		assertEquals(135f, angle(s, false), 1e-3f);
		assertSame(ref, s.frontSlots.get(3).occupant);
		// A null reference gives a state with no front slots.
		assertTrue(placer.computeSlots(null).frontSlots.isEmpty());
	}

	@Test
	public void testC08_claimsTheFirstFreeSlot() {
		CombatFleetMember ref = deployed(0, 0, 0, 100);
		CombatFleetMember a = deployed(0, 0, 0, 50), b = deployed(0, 0, 0, 50), c = deployed(0, 0, 0, 50);
		engine.removeObject(a.getShip());
		engine.removeObject(b.getShip());
		engine.removeObject(c.getShip());
		PlacementSlot slot = placer.findDeploymentSlot(a, ref);
		assertEquals(0f, slot.position.x, 1e-3f);
		// The first member gets the slot 600 below the reference, the second gets the one 600
		// above, and the third gets the one 1100 below.
		assertEquals(-600f, slot.position.y, 1e-3f);
		assertEquals(new Vector2f(0, 600), round(placer.findDeploymentSlot(b, ref).position));
		assertEquals(new Vector2f(0, -1100), round(placer.findDeploymentSlot(c, ref).position));
		// Asking again for the same member returns the slot it already holds.
		assertSame(slot, placer.findDeploymentSlot(a, ref));

		CombatFleetMember d = deployed(0, 0, 0, 50);
		engine.removeObject(d.getShip());
		deployed(1, 0, 0, 100000).getShip().setHulk(true);
		// A side-1 hulk of radius 100000 covering the area leaves no slot, and a null reference
		// also gives null.
		assertNull(placer.findDeploymentSlot(d, ref));
		assertNull(placer.findDeploymentSlot(d, null));
	}

	private static Vector2f round(Vector2f v) {
		return new Vector2f(Math.round(v.x), Math.round(v.y));
	}
}
