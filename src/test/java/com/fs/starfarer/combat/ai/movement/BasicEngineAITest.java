/*
 * Checks that the basic engine AI turns a desired heading, speed fraction and optional facing into
 * ship commands. It thrusts along the heading, strafes when the heading is to the side, turns
 * toward the facing, and stays silent when already at full speed along the heading.
 */
package com.fs.starfarer.combat.ai.movement;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class BasicEngineAITest {

	@Test
	public void testI23_headingAndFacingBecomeEngineCommands() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		BasicEngineAI ai = new BasicEngineAI(ship);
		// facing mode: thrust along the heading, turn to the facing
		ai.setDesiredFacing(90);
		ai.setDesiredHeading(0, 0.5f);
		ai.advance(0.1f);
		assertEquals(list(ACCELERATE, TURN_LEFT), cmds(ship));

		ai = new BasicEngineAI(ship);
		ai.setDesiredHeading(0, 1f);
		ai.advance(0.1f);
		assertEquals(list(ACCELERATE), cmds(ship));
		// A heading 90 to the left of the nose gives a left strafe plus a left turn.
		ai.setDesiredHeading(90, 1f);
		ai.advance(0.1f);
		assertEquals(list(STRAFE_LEFT, TURN_LEFT), cmds(ship));

		// already at full speed along the heading
		ship.getVelocity().set(ship.getMaxSpeed(), 0);
		ai.setDesiredHeading(0, 1f);
		ai.advance(0.1f);
		assertTrue(cmds(ship).isEmpty());
	}
}
