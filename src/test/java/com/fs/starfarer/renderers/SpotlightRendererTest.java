package com.fs.starfarer.renderers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.lang.reflect.Field;

import org.junit.Test;

import com.fs.graphics.Sprite;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.testutil.GLContext;

public class SpotlightRendererTest {

	private static Sprite sprite(SpotlightRenderer r, String name) throws Exception {
		Field f = SpotlightRenderer.class.getDeclaredField(name);
		f.setAccessible(true);
		return (Sprite) f.get(r);
	}

	/** R17: the grid scales from its base size (the grid image's width, or setGridSize), the spotlight to 1.25 x the sprite. */
	@Test
	public void testR17_sizingAndColours() throws Exception {
		SpotlightRenderer r = new SpotlightRenderer();
		assertTrue(r.isUseStencil());
		Sprite target = new Sprite(TextureLoader.load("graphics/missing/ship.png"));
		target.setSize(100, 50);
		r.scaleTo(target, 2);
		assertEquals(128f, sprite(r, "gridSprite").getWidth(), 0f); // blank grid image is 64 wide
		assertEquals(125f, sprite(r, "spotlightSprite").getWidth(), 0f);
		assertEquals(62.5f, sprite(r, "spotlightSprite").getHeight(), 0f);
		r.setGridSize(32);
		r.scaleTo(target, 2);
		assertEquals(64f, sprite(r, "gridSprite").getHeight(), 0f);
		r.setColors(Color.red, Color.blue);
		assertEquals(Color.blue, r.getSpotlightColor());
		assertEquals(Color.red, sprite(r, "gridSprite").getColor());
	}

	/** R18: spotlight and grid show only inside the sprite's rectangle (inset 1 unit), masked by stencil and destination alpha. */
	@Test
	public void testR18_maskedSpotlight() {
		GLContext.open();
		SpotlightRenderer r = new SpotlightRenderer();
		Sprite target = new Sprite(TextureLoader.load("graphics/missing/ship.png"));
		target.setSize(100, 50);
		r.render(target, 128, 128, 1f, true);
		assertArrayEquals(new int[] { 255, 255, 0 }, GLContext.pixel(128, 128));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(128, 156)); // grid, but outside the sprite
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(170, 128)); // sprite, but no grid there

		GLContext.open();
		r.renderQuad(null, 100, 50, 100, 150, 180, 150, 180, 50, 1f, false);
		assertArrayEquals(new int[] { 255, 210, 0 }, GLContext.pixel(140, 100));
		assertArrayEquals(new int[] { 255, 210, 0 }, GLContext.pixel(177, 147));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(101, 100)); // mask is 76 x 96 around (140,100)
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(140, 149));
	}
}
