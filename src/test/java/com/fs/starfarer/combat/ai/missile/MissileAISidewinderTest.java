/*
 * Checks that the sidewinder missile AI finds the lone enemy, turns on the first step and then
 * only accelerates. It also checks that a missile finding no enemy on its first advance issues no
 * commands, even after an enemy appears.
 */
package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class MissileAISidewinderTest {

	@Test
	public void testI11_turnsAgainstTheBearingRateAndGivesUpWithNoTargets() {
		engine();
		Ship source = ship(0, -100, 0, 0);
		Ship t = ship(1, 100, 100, 0);
		Missile m = missile(source, 0, 0, 0);
		// Flying right at 100 past a target at (100, 100): the first step adds a left turn, and
		// the second only accelerates.
		m.getVelocity().set(100, 0);
		MissileAISidewinder ai = new MissileAISidewinder(m);
		ai.advance(0.02f);
		assertEquals(list(TURN_LEFT, ACCELERATE), cmds(m));
		assertSame(t, ai.getTarget());
		ai.advance(0.02f);
		assertEquals(list(ACCELERATE), cmds(m));

		engine();
		Missile alone = missile(ship(0, 0, 0, 0), 0, 0, 0);
		MissileAISidewinder none = new MissileAISidewinder(alone);
		none.advance(0.02f);
		// An enemy spawned after the first empty search still draws no command.
		ship(1, 100, 0, 0);
		none.advance(0.02f);
		assertTrue(cmds(alone).isEmpty());
	}
}
