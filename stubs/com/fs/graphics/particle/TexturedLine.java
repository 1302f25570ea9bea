// Stand-in for the graphics library's line helper: draws a line of a set width as a quad whose
// colour runs from one end's colour to the other's.
package com.fs.graphics.particle;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class TexturedLine {
	private Color colorFrom = Color.white;
	private Color colorTo = Color.white;
	private float width = 1f;
	private float fx, fy, tx, ty;

	public void setColorFrom(Color c) { colorFrom = c; }
	public void setColorTo(Color c) { colorTo = c; }
	public void setWidth(float width) { this.width = width; }
	public void setFrom(float x, float y) { fx = x; fy = y; }
	public void setTo(float x, float y) { tx = x; ty = y; }

	public void preBatch() {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		GL11.glBegin(GL11.GL_QUADS);
	}

	/**
	 * Adds one quad from the current from point to the current to point (between preBatch and postBatch).
	 */
	public void renderFixed() {
		float dx = tx - fx, dy = ty - fy;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		if (len <= 0) return;
		float nx = -dy / len * width / 2f, ny = dx / len * width / 2f;
		color(colorFrom);
		GL11.glVertex2f(fx - nx, fy - ny);
		GL11.glVertex2f(fx + nx, fy + ny);
		color(colorTo);
		GL11.glVertex2f(tx + nx, ty + ny);
		GL11.glVertex2f(tx - nx, ty - ny);
	}

	public void postBatch() {
		GL11.glEnd();
	}

	private static void color(Color c) {
		GL11.glColor4ub((byte) c.getRed(), (byte) c.getGreen(), (byte) c.getBlue(), (byte) c.getAlpha());
	}
}
