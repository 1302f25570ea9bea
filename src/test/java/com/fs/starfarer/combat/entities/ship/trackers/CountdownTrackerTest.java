/*
 * Checks that CountdownTracker hands out uses until empty and refills them over time. It treats
 * Integer.MAX_VALUE as unlimited until a real maximum is set, and never refills when its second
 * constructor argument is zero.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import static org.junit.Assert.*;

import org.junit.Test;

public class CountdownTrackerTest {

	@Test
	public void testE14_consumeAndRefill() {
		CountdownTracker t = new CountdownTracker(3, 4, 2);
		// Three uses empty a count of 3, so the fourth attempt fails.
		assertTrue(t.tryConsume());
		assertTrue(t.tryConsume());
		assertTrue(t.tryConsume());
		assertFalse(t.tryConsume());
		t.advance(1.2f);
		assertEquals(3, t.getRemaining());
		assertEquals(0.4f, t.getProgress(), 1e-5f);
		t.advance(0.1f);
		assertEquals(0f, t.getProgress(), 0f);

		CountdownTracker unlimited = new CountdownTracker(Integer.MAX_VALUE, 0, 1);
		for (int i = 0; i < 5; i++) assertTrue(unlimited.tryConsume());
		// On an unlimited tracker setRemaining does not make it limited; setMaxCount does, and it
		// also fills the count to the new maximum.
		unlimited.setRemaining(2);
		assertFalse(unlimited.isLimited());
		unlimited.setMaxCount(5);
		assertTrue(unlimited.isLimited());
		assertEquals(5, unlimited.getRemaining());
	}

	@Test
	public void testE14_noDurationNeverRefills() {
		CountdownTracker t = new CountdownTracker(1, 0, 1);
		t.tryConsume();
		t.advance(10f);
		assertEquals(0, t.getRemaining());
		assertEquals(0f, t.getProgress(), 0f);
		// reset restores the full count even though advancing never refilled it.
		t.reset();
		assertEquals(1, t.getRemaining());
	}
}
