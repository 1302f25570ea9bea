/*
 * Checks that the erratic missile AI accelerates on every advance, turns at least once over twenty
 * steps, and issues no command once its flight time has passed the maximum.
 */
package com.fs.starfarer.combat.ai.missile;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;

import java.util.List;

import org.junit.Test;

public class ErraticMissileAITest {

	@Test
	public void testI04_steersAtRandomPointsWhileAcceleratingUntilItFizzles() {
		engine();
		Missile m = missile(ship(0, 0, 0, 0), 100, 100, 0);
		ErraticMissileAI ai = new ErraticMissileAI(m);
		boolean turned = false;
		for (int i = 0; i < 20; i++) {
			ai.advance(0.1f);
			List<Ship.ShipCommandType> c = cmds(m);
			// ACCELERATE must be the last command of each step, so any turn is issued before it.
			assertEquals(ACCELERATE, c.get(c.size() - 1));
			turned |= c.contains(TURN_LEFT) || c.contains(TURN_RIGHT);
		}
		assertTrue(turned);
		// One second past the maximum flight time, the next advance leaves the command list empty.
		m.setFlightTime(m.getMaxFlightTime() + 1f);
		ai.advance(0.1f);
		assertTrue(cmds(m).isEmpty());
	}
}
