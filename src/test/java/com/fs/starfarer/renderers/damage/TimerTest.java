/*
 * Checks that an extended countdown runs down with advance and stops at zero.
 */
package com.fs.starfarer.renderers.damage;

import static org.junit.Assert.*;

import org.junit.Test;

public class TimerTest {

	@Test
	public void testR22_extendableCountdown() {
		Timer t = new Timer();
		t.extend(1);
		t.advance(0.6f);
		assertEquals(0.4f, t.getRemaining(), 1e-6f);
		assertTrue(t.isRunning());
		t.advance(0.5f);
		assertEquals(0f, t.getRemaining(), 0f);
		assertFalse(t.isRunning());
		// Running down to zero stops the countdown but does not mark it expired.
		assertFalse(t.isExpired());
	}
}
