/*
 * Checks how Follower moves. While not progressing, it chases a location that itself moves; once
 * progressing, the location stays put and progress and remaining are counted. Inside the stop
 * distance only the drift moves it.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class FollowerTest {

	@Test
	public void testE07_chaseThenProgress() {
		Vector2f pos = new Vector2f(0, 0);
		Vector2f loc = new Vector2f(100, 0);
		Follower f = new Follower(pos, loc, 50, 10, 200, 2, new Vector2f());
		// After 1 s the follower is 10 along toward x 100 while the location has moved to 110, and
		// distance travelled reports 110.
		f.advance(1, false);
		assertEquals(10f, pos.x, 1e-4f);
		assertEquals(0f, pos.y, 1e-4f);
		assertEquals(110f, loc.x, 1e-4f);
		assertEquals(110f, f.getDistanceTravelled(), 1e-4f);
		assertEquals(0f, f.getProgress(), 0f);
		assertFalse(f.isWithinRange());

		// Progressing: the location stays at 110, and after 1 s progress is 0.5 with 0.5
		// remaining.
		f.advance(1, true);
		assertEquals(20f, pos.x, 1e-4f);
		assertEquals(110f, loc.x, 1e-4f);
		assertEquals(0.5f, f.getProgress(), 1e-6f);
		assertTrue(f.isStarted());
		assertEquals(0.5f, f.getRemaining(), 1e-6f);
	}

	@Test
	public void testE07_holdsOffAtStopDistance() {
		Vector2f pos = new Vector2f(0, 0);
		// The target sits 40 units straight up, with a drift of (1, 0).
		Follower f = new Follower(pos, new Vector2f(0, 40), 50, 5, 1000, 1, new Vector2f(1, 0));
		f.advance(1, false);
		// only the drift moves it; velocity still counts the full step
		assertEquals(1f, pos.x, 1e-4f);
		assertEquals(0f, pos.y, 1e-4f);
		assertEquals(5f, f.getVelocity().y, 1e-4f);
	}
}
