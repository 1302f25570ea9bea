package com.fs.starfarer.renderers.damage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;
import org.lwjgl.opengl.GL11;

import com.fs.graphics.Sprite;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.renderers.QuadRenderer;
import com.fs.starfarer.testutil.GLContext;

public class StencilUtilTest {

	private static final int[] WHITE = { 255, 255, 255 }, BLACK = { 0, 0, 0 };

	/** Fills the whole view in white where the current stencil test passes. */
	private static void fillThroughStencil() {
		QuadRenderer.render(0, 0, GLContext.SIZE, GLContext.SIZE, Color.white, 1f);
	}

	private static void openWithStencil(int value) {
		GLContext.open();
		GL11.glClearStencil(value);
		GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
		GL11.glClearStencil(0);
	}

	/** R28: sprite masks clear a square of the mean size (or minSize) around the sprite and mark its opaque texels; rectangle masks mark what is drawn until endMask. */
	@Test
	public void testR28_masks() {
		Sprite sprite = new Sprite(TextureLoader.load("graphics/missing/mask.png"));
		sprite.setSize(64, 32);

		openWithStencil(1);
		StencilUtil.drawMaskedSprite(sprite, 100, 100, 1);
		fillThroughStencil();
		StencilUtil.disableStencil();
		assertArrayEquals(WHITE, GLContext.pixel(100, 100));
		assertArrayEquals(BLACK, GLContext.pixel(100, 130)); // cleared square reaches 48 around the centre
		assertArrayEquals(WHITE, GLContext.pixel(152, 100));

		openWithStencil(1);
		StencilUtil.drawMaskedSpriteSized(sprite, 100, 100, 60, 1);
		fillThroughStencil();
		StencilUtil.endStencil();
		assertArrayEquals(BLACK, GLContext.pixel(152, 100));
		assertArrayEquals(WHITE, GLContext.pixel(161, 100));

		openWithStencil(0);
		StencilUtil.beginStencilRect(50, 50, 100, 100, 1);
		assertEquals(GL11.GL_EQUAL, GL11.glGetInteger(GL11.GL_STENCIL_FUNC));
		assertEquals(GL11.GL_REPLACE, GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_PASS));
		assertTrue(GL11.glIsEnabled(GL11.GL_ALPHA_TEST));
		QuadRenderer.render(60, 60, 20, 20, Color.white, 1f);
		StencilUtil.endMask();
		assertEquals(GL11.GL_KEEP, GL11.glGetInteger(GL11.GL_STENCIL_PASS_DEPTH_PASS));
		assertFalse(GL11.glIsEnabled(GL11.GL_ALPHA_TEST));
		assertArrayEquals(BLACK, GLContext.pixel(70, 70)); // marking draws no colour
		fillThroughStencil();
		StencilUtil.endStencil();
		assertArrayEquals(WHITE, GLContext.pixel(70, 70));
		assertArrayEquals(BLACK, GLContext.pixel(90, 90));
	}

	/** R29: the halo ring is 12 copies 30 degrees apart at 0.75 power, or 4 at full power when glancing only, tinted through destination alpha. */
	@Test
	public void testR29_haloRing() {
		Sprite sprite = new Sprite(TextureLoader.load("graphics/missing/halo.png"));
		sprite.setSize(16, 16);

		GLContext.open();
		StencilUtil.drawHaloRing(sprite, Color.red, false, 50, 128, 128, 100, 100, 1f);
		assertEquals(143, GLContext.pixel(178, 128)[0], 2); // alpha 0.75 written with SRC_ALPHA: 0.75 x 0.75
		assertEquals(143, GLContext.pixel(171, 153)[0], 2); // 30 degrees
		assertArrayEquals(BLACK, GLContext.pixel(128, 128));

		GLContext.open();
		StencilUtil.drawHaloRing(sprite, Color.red, true, 50, 128, 128, 100, 100, 1f);
		assertEquals(255, GLContext.pixel(128, 178)[0], 2);
		assertArrayEquals(BLACK, GLContext.pixel(171, 153));
	}
}
