/*
 * Checks StraightBeam as a segment entity. Its location is its end point, and its radius and start
 * point follow from that end and its facing. It pierces only the collision classes added to it,
 * takes its owner from its source ship, absorbs no damage, and renders red strands along the
 * segment.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.testutil.GLContext;

public class StraightBeamTest {

	@Test
	public void testE01_segmentGeometryPierceSetAndOwner() {
		StraightBeam beam = new StraightBeam();
		beam.getTo().set(10, 0);
		// With the start at the origin and the end at (10, 0), the collision radius reads 35.
		assertEquals(35f, beam.getCollisionRadius(), 1e-4);
		// getLocation returns the very vector that getTo returns, so moving one moves the other.
		assertSame(beam.getTo(), beam.getLocation());
		// Facing 90 keeps the end at (10, 0) and moves the start to (10, -10), keeping the 10-unit
		// length behind the end.
		beam.setFacing(90);
		assertEquals(10f, beam.getFrom().x, 1e-4);
		assertEquals(-10f, beam.getFrom().y, 1e-4);
		assertEquals(new Vector2f(10, 0), beam.getTo());
		assertEquals(90f, beam.getFacing(), 1e-3);

		beam.addPierced(CollisionClass.SHIP);
		assertTrue(beam.pierces(CollisionClass.SHIP));
		assertFalse(beam.pierces(CollisionClass.ASTEROID));

		Ship ship = new Ship();
		ship.setOwner(1);
		beam.setSource(ship);
		assertEquals(1, beam.getOwner());
		assertSame(ship, beam.getSource());
		try {
			// The owner comes only from the source, and setting it directly throws.
			beam.setOwner(1);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("setOwner() unavailable on beam objects"));
		}
		// Damage on a beam returns a result of 0 and leaves the beam whole and unexpired.
		com.fs.starfarer.combat.entities.ship.DamageInfo result = beam.applyDamage(new Vector2f(), new DamageInfo(100, false, null), false, 1f, null);
		assertEquals(0f, result.getDamage(), 0f);
		assertFalse(beam.isExpired());
		assertEquals(1f, beam.getHullLevel(), 0f);
		try {
			// With no source set, getOwner throws NullPointerException.
			new StraightBeam().getOwner();
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void testE02_drawsJitteredStrandsAlongTheBeam() {
		GLContext.open();
		StraightBeam beam = new StraightBeam();
		beam.getFrom().set(20, 128);
		beam.getTo().set(220, 128);
		beam.render();
		// strands start 6..52 units along the beam and end just past its end, 7 wide, red
		int[] mid = GLContext.pixel(150, 128);
		assertTrue(mid[0] > 0);
		// Green equal to blue and both below red means a red tint.
		assertEquals(mid[1], mid[2]);
		assertTrue(mid[0] > mid[1]);
		// x 22 is only 2 units along, before any strand starts; y 140 is 12 off the axis; and x
		// 230 is 10 past the end.
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(22, 128));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(150, 140));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(230, 128));
	}
}
