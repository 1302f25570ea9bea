package com.fs.starfarer.scanline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

import com.fs.starfarer.testutil.GLContext;
import com.fs.starfarer.ui.UIComponent;

public class ScanlineFrameTest {

	@Before
	public void setUp() {
		GLContext.open();
		GL11.glClearColor(1f, 1f, 1f, 1f);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
		GL11.glClearColor(0f, 0f, 0f, 1f);
	}

	/** R09: a black box (solid corners) with a dim copy one unit lower; the highlight is solid only at its lower left corner. */
	@Test
	public void testR09_scanlineBoxes() {
		ScanlineFrame frame = new ScanlineFrame();
		UIComponent c = new UIComponent();
		c.getPosition().setSize(50, 50);
		c.getPosition().setLocation(10, 10);
		frame.drawAroundComponent(c, 1f);
		assertEquals(0, GLContext.pixel(30, 30)[0]);
		assertEquals(55, GLContext.pixel(30, 9)[0], 2); // only the dim pass (alpha 200) reaches y - 1
		assertEquals(255, GLContext.pixel(30, 61)[0]);

		setUp();
		frame.drawHighlight(100, 100, 100, 100, 1f);
		assertTrue(GLContext.pixel(100, 100)[0] < 10);
		assertTrue(GLContext.pixel(198, 198)[0] > 245);
		assertTrue(GLContext.pixel(100, 99)[0] < 70); // dim corner of the lower pass
	}
}
