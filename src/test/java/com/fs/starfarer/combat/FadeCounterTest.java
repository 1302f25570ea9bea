/*
 * Tests FadeCounter's charge count and brightness. A counter built with 3 shows brightness 0.5
 * after 5 seconds, then gains a charge at 10 seconds with brightness back at 0. A counter built
 * with 10 stays at 10 with brightness 1, and consuming never drops the count below zero.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import org.junit.Test;

public class FadeCounterTest {

	@Test
	public void testC09_refillAndSpend() {
		FadeCounter c = new FadeCounter(3);
		c.advance(5);
		assertEquals(3, c.getRemaining());
		assertEquals(0.5f, c.getBrightness(), 1e-6f);
		c.advance(5);
		assertEquals(4, c.getRemaining());
		assertEquals(0f, c.getBrightness(), 0f);

		FadeCounter full = new FadeCounter(10);
		full.advance(10);
		full.advance(10);
		assertEquals(10, full.getRemaining());
		assertEquals(1f, full.getBrightness(), 0f);

		FadeCounter one = new FadeCounter(1);
		one.consume();
		one.consume();
		assertEquals(0, one.getRemaining());
		assertFalse(one.hasRemaining());
	}
}
