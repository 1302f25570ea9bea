/*
 * Checks that a Tether holds its position while progress is still zero, then pulls toward the
 * location as progress grows, while its strength falls over time.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class TetherTest {

	@Test
	public void testE10_holdThenPull() {
		Tether t = new Tether(new Vector2f(0, 0), new Vector2f(1, 0), 100, 10, 1, 2);
		Vector2f location = new Vector2f(50, 0);
		// After the first 0.5 s, progress and position are still zero and strength is 0.5.
		t.update(0.5f, location, false);
		assertEquals(0f, t.getPosition().x, 1e-4f);
		assertEquals(0f, t.getProgress(), 0f);
		assertEquals(0.5f, t.getStrength(), 1e-6f);
		t.update(0.5f, location, false);
		assertEquals(0.25f, t.getProgress(), 1e-6f);
		t.update(0.5f, location, false);
		// By progress 0.5 the position has moved 5 of the 50 toward the location, and strength has
		// fallen to 0.225.
		assertEquals(5f, t.getPosition().x, 1e-4f);
		assertEquals(0.5f, t.getProgress(), 1e-6f);
		assertEquals(0.225f, t.getStrength(), 1e-6f);
	}
}
