package com.fs.starfarer.renderers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;

import org.junit.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.Texture;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.testutil.GLContext;

public class ThrusterTrailTest {

	/** A plain flame source: blank textures, red primary colour, black (invisible) secondary. */
	private static final TrailSource RED = new TrailSource() {
		public Texture getPrimaryTexture() { return TextureLoader.load("graphics/missing/flame.png"); }
		public Texture getSecondaryTexture() { return TextureLoader.load("graphics/missing/flame.png"); }
		public Color getPrimaryColor() { return Color.red; }
		public Color getSecondaryColor() { return Color.black; }
	};

	/** R10: nothing moves before restart; then the tail grows along the origin over the fade and stays. */
	@Test
	public void testR10_growAlongOrigin() {
		ThrusterTrail trail = new ThrusterTrail(new Vector2f(1, 0), 100, 20, RED);
		trail.update(0.5f);
		assertEquals(new Vector2f(0, 0), trail.getTail());
		trail.restart();
		trail.update(0.5f);
		assertEquals(new Vector2f(20, 0), trail.getAnchor());
		assertEquals(new Vector2f(60, 0), trail.getTail());
		trail.update(0.5f);
		assertEquals(new Vector2f(100, 0), trail.getTail());
		trail.getTail().set(5, 5);
		trail.update(0.5f);
		assertEquals(new Vector2f(5, 5), trail.getTail());
	}

	/** R11: the ribbon fan is opaque at the middle of anchor..tail and fades to 0 at its rim (-10,0)..(180,0). */
	@Test
	public void testR11_drawRibbon() {
		GLContext.open();
		ThrusterTrail trail = new ThrusterTrail(new Vector2f(1, 0), 60, 20, RED);
		trail.restart();
		trail.update(1f); // anchor (20,0), tail (60,0), brightness 1
		GL11.glTranslatef(50, 128, 0);
		trail.render(1f);
		assertEquals(255, GLContext.pixel(90, 128)[0], 3);
		assertEquals(127, GLContext.pixel(160, 128)[0], 4);
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(38, 128));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(232, 128));
	}
}
