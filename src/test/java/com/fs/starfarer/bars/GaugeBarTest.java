package com.fs.starfarer.bars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Before;
import org.junit.Test;

import com.fs.starfarer.testutil.GLContext;

public class GaugeBarTest {

	@Before
	public void setUp() {
		GLContext.open();
	}

	/** R04: untextured horizontal gauge: grey empty rectangle over the full length, white fill over 30%. */
	@Test
	public void testR04_fillGauge() {
		GaugeBar bar = new GaugeBar(null, null, Color.white, 10, 100, GaugeBar.Orientation.HORIZONTAL);
		bar.render(0.3f, 0, 0, 1);
		assertArrayEquals(new int[] { 255, 255, 255 }, GLContext.pixel(15, 5));
		assertEquals(61, GLContext.pixel(50, 5)[0], 2); // (100,100,100) at alpha 155
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(50, 12));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(101, 5));

		GLContext.open();
		GaugeBar vertical = new GaugeBar("graphics/missing/gauge.png", null, Color.white, 10, 100, GaugeBar.Orientation.VERTICAL);
		vertical.render(0.5f, 0, 0, 1);
		assertArrayEquals(new int[] { 255, 255, 255 }, GLContext.pixel(5, 49));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(5, 51));
	}

	/** R05: the label reads the rounded percent right-aligned in 4 places ("  46%"), in the text colour at the given alpha. */
	@Test
	public void testR05_percentLabel() {
		GaugeBar bar = new GaugeBar(null, "graphics/fonts/missing.fnt", Color.red, 10, 100, GaugeBar.Orientation.HORIZONTAL);
		// Each character is a 9-unit cell drawn below y; blanks leave their cell empty.
		bar.drawLabel(0.456f, 0, 100, 0.5f);
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(4, 95));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(13, 95));
		assertEquals(127, GLContext.pixel(22, 95)[0], 2);
		assertEquals(127, GLContext.pixel(40, 95)[0], 2);

		GLContext.open();
		bar.drawLabel(1f, 0, 100, 1f);
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(4, 95));
		assertTrue(GLContext.pixel(13, 95)[0] > 250);
	}
}
