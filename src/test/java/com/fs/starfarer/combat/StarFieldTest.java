/*
 * Tests StarField, which fills a region with stars held in particle groups and adds stars as the
 * viewport moves so the view stays covered. The helpers read the private star groups and the
 * free-area rectangle by field name, so renaming those fields breaks the tests. The render test
 * needs a live GL context and samples pixels.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import com.fs.graphics.particle.BaseParticle;
import com.fs.graphics.particle.DynamicParticleGroup;
import com.fs.starfarer.testutil.GLContext;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class StarFieldTest {

	static List<BaseParticle> stars(StarField f) throws Exception {
		Field fs = StarField.class.getDeclaredField("stars");
		fs.setAccessible(true);
		List<BaseParticle> all = new ArrayList<BaseParticle>();
		// Flattens all particle groups into one list of stars.
		for (DynamicParticleGroup g : (DynamicParticleGroup[]) fs.get(f)) all.addAll(g.getParticles());
		return all;
	}

	static float[] freeArea(StarField f) throws Exception {
		Field fa = StarField.class.getDeclaredField("freeArea");
		fa.setAccessible(true);
		Object r = fa.get(f);
		float[] out = new float[4];
		String[] names = {"left", "top", "width", "height"};
		// Each rectangle value is read through its public field of the same name.
		for (int i = 0; i < 4; i++) out[i] = r.getClass().getField(names[i]).getFloat(r);
		return out;
	}

	@Test
	public void testC13_keepsTheViewCovered() throws Exception {
		StarField one = new StarField(0, 0, 100, 100, 1);
		assertEquals(1, stars(one).size());
		BaseParticle p = stars(one).get(0);
		assertTrue(p.getX() >= 0 && p.getX() < 100 && p.getY() >= 0 && p.getY() < 100);

		StarField f = new StarField(0, 0, 100, 100, 1000);
		f.setViewport(0, 0, 100, 100);
		// The free area is the viewport grown by 20 on each side: left and top are -20, and width
		// and height are 100 + 40.
		assertArrayEquals(new float[] {-20, -20, 140, 140}, freeArea(f), 0f);
		List<BaseParticle> before = stars(f);
		f.setViewport(0, 0, 100, 100);
		// Setting the same viewport again adds no stars.
		assertEquals(before, stars(f));

		f.setViewport(1, 0, 100, 100);
		// Moving right by 1 shifts the free area's left edge to -19 and adds stars only along its
		// new right edge.
		assertArrayEquals(new float[] {-19, -20, 140, 140}, freeArea(f), 0f);
		List<BaseParticle> added = stars(f);
		added.removeAll(before);
		assertFalse(added.isEmpty());
		// the new strip spans x 120-140, but the trim keeps only what lies within the view plus PAD (x <= 121)
		for (BaseParticle s : added) {
			assertTrue(s.getX() >= 120 && s.getX() <= 121 && s.getY() >= -20 && s.getY() < 120);
		}
	}

	@Test
	public void testC14_drawsTheStarGroups() throws Exception {
		GLContext.open();
		StarField f = new StarField(0, 0, 100, 100, 1);
		BaseParticle s = stars(f).get(0);
		f.render(100, 50);
		int[] lit = GLContext.pixel((int) s.getX() + 100, (int) s.getY() + 50);
		// The star is drawn at its position plus the render offset (100, 50), in a grey with red
		// equal to blue and above 100.
		assertTrue(lit[0] > 100 && lit[0] == lit[2]);
		// Nothing is drawn at the star's unshifted position.
		assertEquals(0, GLContext.pixel((int) s.getX(), (int) s.getY())[0]);
		// Texturing is switched off again in the shared GL context after the render.
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}
}
