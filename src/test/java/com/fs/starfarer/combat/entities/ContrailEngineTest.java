/*
 * Tests ContrailEngine by reading each trail's point list through reflection. Points are ignored
 * until a trail exists, and a point too close to the last one does not add to the list. Points
 * carry a segment length and texture coordinate, WIDEN trails grow with age, and an expired trail
 * is dropped once it finishes. Rendering draws a strip of the trail's width through the points.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import java.awt.Color;
import java.util.List;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.loading.specs.EngineSlot;
import com.fs.starfarer.testutil.GLContext;

public class ContrailEngineTest {

	@SuppressWarnings("unchecked")
	private static List<Object> points(ContrailEngine engine, Object owner) throws Exception {
		java.lang.reflect.Field f = ContrailEngine.class.getDeclaredField("trails");
		f.setAccessible(true);
		Object trail = ((java.util.Map<Object, Object>) f.get(engine)).get(owner);
		java.lang.reflect.Field pf = trail.getClass().getField("points");
		return (List<Object>) pf.get(trail);
	}

	/**
	 * Reads a public float field by name from a point object.
	 */
	private static float field(Object o, String name) throws Exception {
		return o.getClass().getField(name).getFloat(o);
	}

	@Test
	public void testE05_buildsAgesWidensAndDropsTrails() throws Exception {
		ContrailEngine engine = new ContrailEngine();
		Object o = new Object();
		// No trail exists yet for o, so this point is dropped and no trail is created.
		engine.addPoint(o, new Vector2f(), new Vector2f(), 1f);
		assertFalse(engine.hasTrail(o));
		engine.addTrail(o, Color.white, 10f, 1f, 5f, 10f, 2f, ContrailEngine.ContrailWidthMode.WIDEN, EngineSlot.BlendMode.GLOW);
		engine.addPoint(o, new Vector2f(0, 0), new Vector2f(), 1f);
		engine.addPoint(o, new Vector2f(64, 0), new Vector2f(), 1f);
		// The third point is only 2 units past the second, and the list stays at 2 points.
		engine.addPoint(o, new Vector2f(66, 0), new Vector2f(), 1f);
		List<Object> pts = points(engine, o);
		assertEquals(2, pts.size());
		// The first point is fully transparent.
		assertEquals(0f, field(pts.get(0), "alpha"), 0f);
		assertEquals(64f, field(pts.get(1), "segmentLength"), 1e-4);
		assertEquals(0.25f, field(pts.get(1), "texCoord"), 1e-6);

		engine.advance(0.5f);
		// Half a second of WIDEN ageing takes the first point's width to 20.
		assertEquals(20f, field(pts.get(0), "width"), 1e-4);

		// Expiring appends a point, giving 3, and after more than a second of further ageing the
		// trail is gone.
		engine.expireTrail(o);
		assertEquals(3, pts.size());
		engine.advance(1f);
		engine.advance(0.1f);
		assertFalse(engine.hasTrail(o));
	}

	@Test
	public void testE06_drawsTrailAsQuadStrip() throws Exception {
		GLContext.open();
		ContrailEngine engine = new ContrailEngine();
		Object o = new Object();
		engine.addTrail(o, Color.white, 20f, 10f, 5f, 10f, 0f, ContrailEngine.ContrailWidthMode.CONSTANT, EngineSlot.BlendMode.GLOW);
		engine.addPoint(o, new Vector2f(20, 100), new Vector2f(), 1f);
		engine.addPoint(o, new Vector2f(120, 100), new Vector2f(), 1f);
		engine.addPoint(o, new Vector2f(220, 100), new Vector2f(), 1f);
		engine.advance(5f);
		engine.render();
		// the strip runs half its width (10) either side of the points
		assertTrue(GLContext.pixel(120, 100)[0] > 0);
		assertTrue(GLContext.pixel(120, 108)[0] > 0);
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(120, 112));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(120, 88));

		// A trail with a single point draws nothing, even at that point's own location.
		ContrailEngine single = new ContrailEngine();
		GLContext.open();
		single.addTrail(o, Color.white, 20f, 10f, 5f, 10f, 0f, ContrailEngine.ContrailWidthMode.CONSTANT, EngineSlot.BlendMode.GLOW);
		single.addPoint(o, new Vector2f(120, 100), new Vector2f(), 1f);
		single.render();
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(120, 100));
	}
}
