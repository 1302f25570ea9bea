package com.fs.starfarer.bars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;

import com.fs.graphics.TextureLoader;
import com.fs.starfarer.testutil.GLContext;

public class GlowBarTest {

	private GlowBar bar;

	@Before
	public void setUp() {
		GLContext.open();
		bar = new GlowBar(TextureLoader.load("graphics/missing/bar64.png"));
		bar.setSize(100, 10);
	}

	private static void assertColor(int[] expected, int[] actual) {
		for (int i = 0; i < 3; i++) assertEquals("channel " + i, expected[i], actual[i], 3);
	}

	/** R01: the shimmer peak moves at its speed and wraps to -width once past the bar width plus its length. */
	@Test
	public void testR01_shimmerMovesAndWraps() {
		bar.setDrawBody(false);
		bar.setShimmer(5, 20, new Color(255, 0, 0, 255), new Color(0, 0, 0, 0), 100);
		bar.advanceShimmer(1.0f); // offset 95: fade up over [75, 95], down over [95, 100]
		bar.render(0, 0, 1);
		assertTrue(GLContext.pixel(94, 5)[0] > 200);
		assertEquals(0, GLContext.pixel(60, 5)[0]);

		GLContext.open();
		bar.advanceShimmer(0.3f); // 125 > 100 + 20: back to -5, outside the clip
		bar.render(0, 0, 1);
		assertEquals(0, GLContext.pixel(94, 5)[0]);
		assertEquals(0, GLContext.pixel(2, 5)[0]);
	}

	/** R02: rounded ends fade from the top colour to the bottom colour; the middle is solid; glow adds a second layer. */
	@Test
	public void testR02_gradientBody() {
		bar.setCornerRadius(5);
		bar.render(0, 0, 1);
		assertColor(new int[] { 10, 38, 44 }, GLContext.pixel(50, 5));
		assertColor(new int[] { 28, 106, 123 }, GLContext.pixel(0, 5));
		assertColor(new int[] { 28, 106, 123 }, GLContext.pixel(99, 5));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(50, 10));

		GLContext.open();
		bar.setGlow(new Color(0, 0, 0, 0), new Color(100, 0, 0, 255));
		bar.render(0, 0, 1);
		assertColor(new int[] { 110, 38, 44 }, GLContext.pixel(50, 5)); // glow rows y+1 .. y+10
		assertColor(new int[] { 10, 38, 44 }, GLContext.pixel(50, 0));
	}

	/** R03: the 4-corner fan fills the outline in the bottom colour; the 4-colour quad puts arg3 at (0,0), arg1 at (0,h), arg2 at (w,h), arg4 at (w,0). */
	@Test
	public void testR03_helperQuads() {
		bar.drawQuad(0, 0, 0, 10, 50, 10, 50, 0, 1);
		assertColor(new int[] { 10, 38, 44 }, GLContext.pixel(25, 5));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(55, 5));

		GLContext.open();
		bar.setAdditiveBlend(false);
		bar.drawQuadColors(Color.red, Color.green, Color.blue, Color.white, 1, 100, 100, 100, 100);
		assertTrue(GLContext.pixel(100, 100)[2] > 240 && GLContext.pixel(100, 100)[0] < 10);
		assertTrue(GLContext.pixel(100, 199)[0] > 240);
		assertTrue(GLContext.pixel(199, 199)[1] > 240);
		assertTrue(GLContext.pixel(199, 100)[0] > 240 && GLContext.pixel(199, 100)[1] > 240);

		GLContext.open();
		bar.drawQuadColors(Color.red, Color.red, Color.red, Color.red, 0.5f, 0, 0, 10, 10);
		assertColor(new int[] { 127, 0, 0 }, GLContext.pixel(5, 5)); // alpha byte 127, normal blend
	}
}
