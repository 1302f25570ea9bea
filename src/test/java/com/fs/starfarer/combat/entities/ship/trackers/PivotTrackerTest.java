/*
 * Checks that PivotTracker turns a mount toward an aim point at a limited rate inside an arc
 * around its base angle and adds the hull's counter-turn. It also checks the return to base after
 * an idle timeout with no aim, and the mapping of mount-local offsets to world and hull-relative
 * positions. A stub provider supplies pivot location, facing and hull turn rate, and the tests
 * change these between trackers.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class PivotTrackerTest {

	/**
	 * Stub pivot whose relative location is fixed at (1, 1) and whose other values are plain
	 * fields.
	 */
	static class Provider implements PivotTracker.PivotProvider {
		Vector2f loc = new Vector2f();
		float facing, turnRate;
		public Vector2f getPivotLocation() { return loc; }
		public Vector2f getRelativePivotLocation() { return new Vector2f(1, 1); }
		public float getPivotFacing() { return facing; }
		public float getPivotTurnRate() { return turnRate; }
	}

	@Test
	public void testE18_turnsTowardTheAimWithinItsArc() {
		Provider p = new Provider();
		PivotTracker full = new PivotTracker(0f, 360f, 30f, p);
		Vector2f up = new Vector2f(0, 100);
		full.update(up, 1f);
		// The aim at (0, 100) is 90 degrees from the origin. At 30 degrees per second, one second
		// reaches 30 and four reach 90 without passing it.
		assertEquals(30f, full.getAbsoluteAngle(), 1e-3);
		full.update(up, 1f);
		full.update(up, 1f);
		full.update(up, 1f);
		assertEquals(90f, full.getAbsoluteAngle(), 1e-3);

		PivotTracker narrow = new PivotTracker(0f, 90f, 30f, p);
		narrow.update(up, 1f);
		assertFalse(narrow.isClamped());
		narrow.update(up, 1f);
		// A 90-degree arc around base 0 stops the mount at 45, and isClamped becomes true once
		// that limit is hit.
		assertEquals(45f, narrow.getAbsoluteAngle(), 1e-3);
		assertTrue(narrow.isClamped());

		// the hull turning the other way at 50/s lets the mount turn at 45/s
		p.turnRate = -50f;
		PivotTracker fast = new PivotTracker(0f, 360f, 30f, p);
		fast.update(up, 1f);
		assertEquals(45f, fast.getAbsoluteAngle(), 1e-3);

		// no aim: holds its angle, or heads back to base after the idle timeout
		fast.update(null, 1f);
		assertEquals(45f, fast.getAbsoluteAngle(), 1e-3);
		fast.update(null, 15f);
		assertEquals(0f, fast.getAbsoluteAngle(), 1e-3);
		// A pending target is used when update gets no aim.
		fast.setPendingTarget(up);
		fast.update(null, 1f);
		assertEquals(45f, fast.getAbsoluteAngle(), 1e-3);
	}

	@Test
	public void testE19_localOffsetsFollowTheMountAngle() {
		Provider p = new Provider();
		p.loc.set(5, 5);
		p.facing = 30f;
		PivotTracker t = new PivotTracker(60f, 360f, 30f, p);
		// The absolute angle is the 60-degree base plus the pivot facing of 30.
		assertEquals(90f, t.getAbsoluteAngle(), 1e-3);
		Vector2f w = t.localToWorld(new Vector2f(10, 0));
		// (10, 0) turned 90 degrees is (0, 10). Adding the pivot location (5, 5) gives (5, 15),
		// and adding the relative pivot (1, 1) gives (1, 11).
		assertEquals(5f, w.x, 1e-4);
		assertEquals(15f, w.y, 1e-4);
		Vector2f r = t.localToRelative(new Vector2f(10, 0));
		assertEquals(1f, r.x, 1e-4);
		assertEquals(11f, r.y, 1e-4);
		t.setWorldAngle(100f);
		assertEquals(100f, t.getAbsoluteAngle(), 1e-3);
	}
}
