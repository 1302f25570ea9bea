/*
 * Checks the pursuit maneuver. Its standoff range comes from weapon reach and both collision
 * radii, and it faces the target, flipping its facing when overloaded. Its commands close in, back
 * off when overloaded or inside the standoff, and brake above a capped speed. Each test gives the
 * ship radius 100 at the origin and a side-1 target of radius 60 placed ahead of it.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.ai.BasicShipAI;
import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class PursuitManeuverTest {

	@Test
	public void testI27_standoffAndFacingAtTheInterceptPoint() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ship.setCollisionRadius(100);
		// One medium energy weapon of range 1000 covering 360 degrees, giving the 500 half-reach
		// below.
		weapon(ship, WeaponSize.MEDIUM, WeaponType.ENERGY, 1000f, 0f, 360f);
		Ship target = ship(1, 1000, 0, 0);
		target.setCollisionRadius(60);
		BasicShipAI ai = new BasicShipAI(ship);
		PursuitManeuver p = new PursuitManeuver(ship, target, 1f, ai.getFlockingAI(), ai);
		// half the guns' reach (500) plus 3/4 of the radii (120)
		assertEquals(620f, (Float) get(p, "standoffRange"), 1e-3);
		p.advance(0.01f);
		// With the target dead ahead on x, base and desired facing are both 0; overload flips the
		// desired facing to 180.
		assertEquals(0f, p.getBaseFacing(), 1e-3);
		assertEquals(0f, p.getDesiredFacing(), 1e-3);
		ship.getFluxTracker().setOverloaded(true);
		assertEquals(180f, p.getDesiredFacing(), 1e-3);
	}

	@Test
	public void testI28_closesInBacksOffOverloadedAndKeepsItsSpeedCap() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ship.setCollisionRadius(100);
		ship.setMaxSpeed(100);
		Ship target = ship(1, 2000, 0, 0);
		target.setCollisionRadius(60);
		BasicShipAI ai = new BasicShipAI(ship);
		PursuitManeuver p = new PursuitManeuver(ship, target, 1f, ai.getFlockingAI(), ai);
		p.advance(0.01f);
		p.issueCommands();
		assertEquals(list(ACCELERATE), cmds(ship));
		assertTrue(ai.getAIFlags().hasFlag(ShipwideAIFlags.AIFlags.PURSUING));

		ship.getFluxTracker().setOverloaded(true);
		// Overloaded, the same maneuver reverses its thrust.
		p.issueCommands();
		assertEquals(list(ACCELERATE_BACKWARDS), cmds(ship));

		ship.getFluxTracker().setOverloaded(false);
		// A speed fraction of 0.5 of max 100 caps speed at 50, so moving at 60 it decelerates.
		PursuitManeuver capped = new PursuitManeuver(ship, target, 0.5f, ai.getFlockingAI(), ai);
		ship.getVelocity().set(60, 0);
		capped.advance(0.01f);
		capped.issueCommands();
		assertEquals(list(DECELERATE), cmds(ship));
	}

	@Test
	public void testI28_insideTheStandoffBacksOffFromATarget40DegreesEitherSide() {
		// Both targets sit about 500 from the ship, sqrt(383² + 321.4²) ≈ 500, at atan(321.4 /
		// 383) ≈ 40 degrees either side of the nose, inside the 620 standoff.
		for (float y : new float[] { 321.4f, -321.4f }) {
			engine();
			Ship ship = ship(0, 0, 0, 0);
			ship.setCollisionRadius(100);
			weapon(ship, WeaponSize.MEDIUM, WeaponType.ENERGY, 1000f, 0f, 360f);
			Ship target = ship(1, 383f, y, 0);
			target.setCollisionRadius(60);
			BasicShipAI ai = new BasicShipAI(ship);
			new PursuitManeuver(ship, target, 1f, ai.getFlockingAI(), ai).issueCommands();
			assertTrue(cmds(ship).contains(ACCELERATE_BACKWARDS));
		}
	}
}
