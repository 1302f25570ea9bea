package com.fs.starfarer.combat.ai.movement.maneuvers;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static com.fs.starfarer.combat.entities.Ship.ShipCommandType.*;
import static org.junit.Assert.*;

import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class TransferCommandAITest {

	@Test
	public void testI03_fliesToTheShipThenHandsOverToLanding() {
		engine();
		Ship pod = ship(0, 0, 0, 0);
		Ship to = ship(0, 1000, 0, 0);
		TransferCommandAI ai = new TransferCommandAI(pod, to);
		ai.advance(0.1f);
		assertEquals(list(ACCELERATE), cmds(pod));

		// within 300 of the new ship the landing approach flies the pod: too fast, so it brakes
		ai.setTo(ship(0, 200, 0, 0));
		pod.getVelocity().set(300, 0);
		ai.advance(0.1f);
		assertEquals(list(DECELERATE), cmds(pod));
	}
}
