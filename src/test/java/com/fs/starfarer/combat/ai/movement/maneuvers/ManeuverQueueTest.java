/*
 * Checks that the maneuver queue runs maneuvers one after another, each for its given time, and
 * reports idle with no facing once empty. It also checks that a pursuit maneuver stores its target
 * in the ship's MANEUVER_TARGET flag.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import static com.fs.starfarer.testutil.CombatAIFixture.*;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.ai.BasicShipAI;
import com.fs.starfarer.combat.entities.Ship;

import org.junit.Test;

public class ManeuverQueueTest {

	@Test
	public void testI26_runsTimedManeuversInTurnAndRemembersAnExpiredPursuitsTarget() {
		engine();
		Ship ship = ship(0, 0, 0, 0);
		ManeuverQueue q = new ManeuverQueue(ship);
		CountingManeuver a = new CountingManeuver(), b = new CountingManeuver();
		// a gets 2 seconds and b 1: a is still current after four 0.5 steps and gone after the
		// fifth, having advanced 5 times, and b then advances 3 times.
		q.addManeuver(a, 2f);
		q.addManeuver(b, 1f);
		for (int i = 0; i < 4; i++) q.advance(0.5f);
		assertSame(a, q.getCurrentManeuver());
		q.advance(0.5f);
		assertNull(q.getCurrentManeuver());
		assertEquals(5, a.advanced);
		for (int i = 0; i < 3; i++) q.advance(0.5f);
		assertEquals(3, b.advanced);
		assertTrue(q.isIdle());
		// An empty queue reports Float.MAX_VALUE as its facing and is not interruptible.
		assertEquals(Float.MAX_VALUE, q.getDesiredFacing(), 0f);
		assertFalse(q.isInterruptible());

		BasicShipAI ai = new BasicShipAI(ship);
		ship.setAI(ai);
		Ship target = ship(1, 1000, 0, 0);
		// Queued with time 0, one 0.1 step is enough for the pursuit to leave its target in the
		// flag.
		q.addManeuver(new PursuitManeuver(ship, target, 1f, ai.getFlockingAI(), ai), 0f);
		q.advance(0.1f);
		assertSame(target, ship.getAIFlags().getCustom(ShipwideAIFlags.AIFlags.MANEUVER_TARGET));
	}
}
