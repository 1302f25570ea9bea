/*
 * Checks that a FadingSprite starts dark, reaches full brightness on its first advance, fades out
 * over two seconds until isFaded, and snaps back with forceIn. It also checks that CellIndex
 * compares coordinates in order, and that render emits the quad for a cell set by reflection.
 */
package com.fs.starfarer.combat.overlay;

import static org.junit.Assert.*;

import com.fs.starfarer.testutil.GLContext;

import java.lang.reflect.Field;

import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class FadingSpriteTest {

	@Test
	public void testC22_fadeStateAndCellIndex() {
		FadingSprite s = new FadingSprite(0, 0, 0, 0);
		assertFalse(s.isFaded());
		assertEquals(0f, s.getBrightness(), 0f);
		// Even a zero-time advance brings this sprite from 0 to full brightness.
		s.advance(0);
		assertEquals(1f, s.getBrightness(), 0f);
		s.fadeOut();
		s.advance(1);
		// One second after fadeOut the brightness is 0.5, and after a second step it counts as
		// faded.
		assertEquals(0.5f, s.getBrightness(), 1e-6f);
		s.advance(1);
		assertTrue(s.isFaded());
		s.forceIn();
		assertFalse(s.isFaded());

		assertEquals(994, new FadingSprite.CellIndex(1, 2).hashCode());
		assertEquals(new FadingSprite.CellIndex(1, 2), new FadingSprite.CellIndex(1, 2));
		// (1, 2) and (2, 1) differ, so the order of the coordinates matters.
		assertNotEquals(new FadingSprite.CellIndex(1, 2), new FadingSprite.CellIndex(2, 1));
	}

	@Test
	public void testC23_emitsTheCellQuad() throws Exception {
		GLContext.open();
		FadingSprite s = new FadingSprite(0, 0, 100, 200);
		Field cell = FadingSprite.class.getDeclaredField("cell");
		cell.setAccessible(true);
		// The private cell field is set directly to choose which cell render draws.
		cell.set(s, new FadingSprite.CellIndex(1, 2));
		GL11.glBegin(GL11.GL_QUADS);
		s.render(0.1f);
		GL11.glEnd();
		// White pixels inside and black pixels just beyond them bound the emitted quad on both
		// axes.
		assertArrayEquals(new int[] {255, 255, 255}, GLContext.pixel(10, 10));
		assertArrayEquals(new int[] {255, 255, 255}, GLContext.pixel(71, 81));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(74, 10));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(10, 84));
	}
}
