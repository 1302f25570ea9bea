/*
 * Checks that the phase charge AI does nothing until it is given a point. It accelerates toward a
 * point ahead, turns left for a point above, brakes within 20 of the point, and brakes when its
 * velocity runs against its facing.
 */
package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Missile;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class PhaseChargeAITest {

	@Test
	public void testI05_fliesToThePointAndBrakesWithin20() {
		engine();
		Missile m = missile(ship(0, 0, 0, 0), 0, 0, 0);
		m.setMaxSpeed(100);
		PhaseChargeAI ai = new PhaseChargeAI(m);
		ai.advance(0.1f);
		assertTrue(cmds(m).isEmpty());
		ai.setTargetPoint(new Vector2f(100, 0));
		ai.advance(0.1f);
		assertEquals(list(ACCELERATE), cmds(m));
		ai.setTargetPoint(new Vector2f(0, 100));
		ai.advance(0.1f);
		assertEquals(list(TURN_LEFT, ACCELERATE), cmds(m));
		// Only 10 away, inside the 20 braking radius, it decelerates and neither turns nor
		// thrusts.
		ai.setTargetPoint(new Vector2f(10, 0));
		ai.advance(0.1f);
		assertEquals(list(DECELERATE), cmds(m));
		// moving away from its facing: brakes
		m.getVelocity().set(-50, 0);
		ai.setTargetPoint(new Vector2f(100, 0));
		ai.advance(0.1f);
		assertEquals(list(DECELERATE), cmds(m));
	}
}
