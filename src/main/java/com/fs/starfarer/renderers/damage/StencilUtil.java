/*
 * Builds OpenGL stencil masks from a sprite's opaque texels or from a rectangle, and draws a
 * coloured halo weighted through destination alpha. The mask methods leave the stencil test
 * enabled, so disableStencil or endStencil must follow; beginStencilRect also leaves the alpha
 * test and REPLACE ops active until endMask.
 */
package com.fs.starfarer.renderers.damage;

import com.fs.graphics.Sprite;
import com.fs.starfarer.renderers.QuadRenderer;

import java.awt.Color;

import static org.lwjgl.opengl.GL11.*;

public class StencilUtil {


	public static void drawMaskedSprite(Sprite sprite, float x, float y, int stencilRef) {
		drawMaskedSpriteSized(sprite, x, y, -1, stencilRef);
	}
	
	public static void drawMaskedSpriteSized(Sprite sprite, float x, float y, float minSize, int stencilRef) {
		glEnable(GL_STENCIL_TEST);
		glEnable(GL_ALPHA_TEST);
		
		// GL_NEVER fails every fragment, so the quad writes no colour while its fail op REPLACE
		// sets the stencil to 0 across it.
		glStencilFunc(GL_NEVER, 0, 0x1);
		glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
		
		// A 64 × 32 sprite gives 48, clearing a 96 × 96 square around (x, y); the -1 from
		// drawMaskedSprite sets no floor.
		float size = (sprite.getWidth() + sprite.getHeight()) / 2f;
		if (size < minSize)
			size = minSize;
		QuadRenderer.render(x - size, y - size, size * 2f, size * 2f, Color.white, 1f);
		
		// nothing renders if alpha is zero
		glAlphaFunc(GL_NOTEQUAL, 0);
		
		
		// With a nonzero stencilRef the cleared 0 never matches, so each texel that passes the
		// alpha test fails here and writes stencilRef without drawing colour.
		glStencilFunc(GL_EQUAL, stencilRef, stencilRef);
		glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
		sprite.renderAtCenter(x, y);
		
		glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
		glDisable(GL_ALPHA_TEST);
	}
	public static void disableStencil() {
		glDisable(GL_STENCIL_TEST);
	}
	
	public static void drawQuad(float x, float y, float width, float height) {
		
		
		glBegin(GL_QUADS);
		glVertex2f(x, y);
		glVertex2f(x, y + height);
		glVertex2f(x + width, y + height);
		glVertex2f(x + width, y);

		glEnd();
	}
	
	public static void beginStencilRect(float x, float y, float width, float height, int stencilRef) {
		glEnable(GL_STENCIL_TEST);
		glEnable(GL_ALPHA_TEST);
		
		glStencilFunc(GL_NEVER, 0, 0x1);
		glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
		
		QuadRenderer.render(x, y, width, height, Color.white, 1f);
		
		// nothing renders if alpha is zero
		glAlphaFunc(GL_NOTEQUAL, 0);
		
		glStencilFunc(GL_EQUAL, stencilRef, stencilRef);
		glStencilOp(GL_REPLACE, GL_REPLACE, GL_REPLACE);
		
	}
	
	public static void endMask() {
		glStencilOp(GL_KEEP, GL_KEEP, GL_KEEP);
		glDisable(GL_ALPHA_TEST);
	}
	
	public static void endStencil() {
		glDisable(GL_STENCIL_TEST);
	}
	
	public static void drawHaloRing(Sprite sprite, Color color, boolean glancingOnly, float radius, float x, float y, float shipWidth, float shipHeight, float effectivePower) {
		glDisable(GL_ALPHA_TEST);
		
		glDisable(GL_TEXTURE_2D);
		
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		
		// clear the alpha channel over the ship's bounds
		glColorMask(false, false, false, true);
		QuadRenderer.clearRect(x - shipWidth, y - shipHeight,
				shipWidth * 2.0F, shipHeight * 2.0F,
				QuadRenderer.clearColor, 0.0F);
		
		sprite.setBlendFunc(GL_SRC_ALPHA, GL_ONE);
		sprite.setAlphaMult(effectivePower * 0.75f);
		sprite.setColor(Color.white);
		
		float angleInc = 30f;
		float angle = 0f;
		// The full ring is 12 copies 30° apart at 0.75 power; glancingOnly draws 4 copies at full
		// power.
		if (glancingOnly) {
			angleInc = 90f;
			sprite.setAlphaMult(effectivePower);
		}
		
		// draw the ring of sprites into the alpha channel
		for (float i = angle; i < 360f + angle; i += angleInc) {
			double angleRad = Math.toRadians(i);
			sprite.renderAtCenter(x + (float) Math.cos(angleRad) * radius, y + (float) Math.sin(angleRad) * radius);
		}
		
		glDisable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		// ZERO, SRC_ALPHA multiplies stored alpha by effectivePower, and the two passes apply it
		// twice, so 0.5 scales alpha to 0.25.
		glBlendFunc(GL_ZERO, GL_SRC_ALPHA);
		
		QuadRenderer.renderRaw(x - shipWidth + 1, y - shipHeight + 1,
				shipWidth * 2.0F - 2.0F, shipHeight * 2.0F - 2.0F, Color.white,
				effectivePower);
		
		
		QuadRenderer.renderRaw(x - shipWidth + 1, y - shipHeight + 1,
				shipWidth * 2.0F - 2.0F, shipHeight * 2.0F - 2.0F, Color.white,
				effectivePower);
		
		// tint with the given color, weighted by the alpha written above
		glColorMask(true, true, true, true);
		
		// Blending stays on with this function, and texturing stays off, for whatever draws next.
		glBlendFunc(GL_DST_ALPHA, GL_ONE_MINUS_DST_ALPHA);
		QuadRenderer.renderRaw(x - shipWidth + 1, y - shipHeight + 1,
				shipWidth * 2.0F - 2.0F, shipHeight * 2.0F - 2.0F, color,
				effectivePower);
	}

}
