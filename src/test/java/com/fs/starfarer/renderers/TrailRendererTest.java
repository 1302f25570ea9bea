package com.fs.starfarer.renderers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.TextureLoader;
import com.fs.starfarer.testutil.GLContext;

public class TrailRendererTest {

	/** R15: the fixed trail and body textures, no custom one, and a phase that starts at 1 and wraps below 0. */
	@Test
	public void testR15_texturesAndPhase() {
		TrailRenderer.TrailTextures t = new TrailRenderer.TrailTextures(null);
		assertSame(TextureLoader.load("graphics/fx/projtrail.png"), t.getTrailTexture());
		assertSame(TextureLoader.load("graphics/fx/projbody.png"), t.getBodyTexture());
		assertNull(t.getCustomTexture());
		assertEquals(1f, t.getPhase(), 0f);
		t.advance(1, 0.25f);
		assertEquals(0.75f, t.getPhase(), 1e-6f);
		t.advance(4, 0.25f);
		assertEquals(0.75f, t.getPhase(), 1e-6f);
	}

	/** R16: the body fan peaks at half alpha mid-trail (min colour once, max colour twice), fades at the tail, and the glow reaches 20 past the head. */
	@Test
	public void testR16_drawTrail() {
		GLContext.open();
		TrailRenderer.TrailTextures t = new TrailRenderer.TrailTextures(null);
		GL11.glTranslatef(60, 128, 0);
		TrailRenderer.drawTrail(t, new Vector2f(1, 0), Color.red, Color.green, new Vector2f(0, 0), new Vector2f(100, 0), 10, 1f);
		int[] mid = GLContext.pixel(110, 128);
		// near the fan centre (alpha 127): the max colour's two body passes give twice the min colour's one
		assertEquals(120, mid[0], 10);
		assertTrue(mid[1] > 1.8f * mid[0]);
		assertEquals(127, GLContext.pixel(50, 128)[0], 15); // glow fan centre, 10 behind the head
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(162, 128));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(38, 128));

		GLContext.open();
		GL11.glTranslatef(60, 128, 0);
		TrailRenderer.drawTrail(t, new Vector2f(1, 0), Color.red, Color.green, new Vector2f(0, 0), new Vector2f(0, 0), 10, 1f);
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(60, 128));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(50, 128));
	}
}
