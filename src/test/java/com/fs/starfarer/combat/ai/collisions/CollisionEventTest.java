/*
 * Checks that a collision event reports hit or miss from its type code and returns the same time
 * and contact it was given. Type 0 reads as a miss, TYPE_HIT as a hit, and any other code, such as
 * 7, as neither.
 */
package com.fs.starfarer.combat.ai.collisions;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class CollisionEventTest {

	@Test
	public void testI01_hitOrMiss() {
		CollisionResult r = new CollisionResult(new Vector2f(), new Vector2f(), 10, 1);
		CollisionEvent hit = new CollisionEvent(r, CollisionEvent.TYPE_HIT, 2.5f);
		assertTrue(hit.isHit());
		assertFalse(hit.isMiss());
		assertEquals(2.5f, hit.getTime(), 0f);
		assertSame(r, hit.getContact());
		assertTrue(new CollisionEvent(r, 0, 1).isMiss());
		CollisionEvent other = new CollisionEvent(r, 7, 1);
		assertFalse(other.isHit() || other.isMiss());
	}
}
