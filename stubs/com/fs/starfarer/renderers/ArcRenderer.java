// Stand-in for the engine's arc helper: ring segments, radial ticks and outlines drawn as plain
// textured GL11 strips around (x, y); angles in degrees, alphas as 0-255 byte values times alpha.
package com.fs.starfarer.renderers;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

import com.fs.graphics.Texture;

public class ArcRenderer {

	/** A band of the given thickness centred on radius r, from angle a0 to a1; innerAlpha at the inside edge, outerAlpha at the outside. */
	public static void drawArcSegment(Texture tex, float x, float y, float a0, float a1, float r, float thickness,
			Color color, int innerAlpha, int outerAlpha, float alpha) {
		begin(tex);
		GL11.glBegin(GL11.GL_QUAD_STRIP);
		int steps = Math.max(1, (int) Math.ceil(Math.abs(a1 - a0) / 2f));
		for (int i = 0; i <= steps; i++) {
			double rad = Math.toRadians(a0 + (a1 - a0) * i / steps);
			float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
			color(color, innerAlpha, alpha);
			GL11.glTexCoord2f(i / (float) steps, 0);
			GL11.glVertex2f(x + c * (r - thickness / 2f), y + s * (r - thickness / 2f));
			color(color, outerAlpha, alpha);
			GL11.glTexCoord2f(i / (float) steps, 1);
			GL11.glVertex2f(x + c * (r + thickness / 2f), y + s * (r + thickness / 2f));
		}
		GL11.glEnd();
	}

	/**
	 * A radial line at angle, thickness wide, starting at radius start; it is tickLength long when
	 * tick is set, else length long. Alpha goes from startAlpha to endAlpha along it.
	 */
	public static void drawArcTick(Texture tex, float x, float y, float angle, boolean tick, float tickLength,
			float start, float length, float thickness, Color color, int startAlpha, int endAlpha, float alpha) {
		float end = start + (tick ? tickLength : length);
		double rad = Math.toRadians(angle);
		float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
		float nx = -s * thickness / 2f, ny = c * thickness / 2f;
		begin(tex);
		GL11.glBegin(GL11.GL_QUADS);
		color(color, startAlpha, alpha);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(x + c * start - nx, y + s * start - ny);
		GL11.glTexCoord2f(0, 1);
		GL11.glVertex2f(x + c * start + nx, y + s * start + ny);
		color(color, endAlpha, alpha);
		GL11.glTexCoord2f(1, 1);
		GL11.glVertex2f(x + c * end + nx, y + s * end + ny);
		GL11.glTexCoord2f(1, 0);
		GL11.glVertex2f(x + c * end - nx, y + s * end - ny);
		GL11.glEnd();
	}

	/**
	 * An arc band spread degrees wide centred on angle at radius r, evenly alpha255 times alpha; a
	 * narrower spread is widened to span at least the band's thickness.
	 */
	public static void drawArcOutline(Texture tex, float x, float y, float angle, float spread, float r, float thickness,
			Color color, int alpha255, float alpha) {
		if (r > 0) spread = Math.max(spread, (float) Math.toDegrees(thickness / r));
		drawArcSegment(tex, x, y, angle - spread / 2f, angle + spread / 2f, r, thickness, color, alpha255, alpha255, alpha);
	}

	/**
	 * A straight line thickness wide from (x1, y1) to (x2, y2), its alpha going from startAlpha
	 * through midAlpha (halfway) to endAlpha; additive blending when additive is set.
	 */
	public static void renderLine(Texture tex, float x1, float y1, float x2, float y2, float thickness, Color color,
			float startAlpha, float midAlpha, float endAlpha, boolean additive) {
		begin(tex);
		if (additive) GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		float dx = x2 - x1, dy = y2 - y1;
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		float nx = len == 0 ? 0 : -dy / len * thickness / 2f, ny = len == 0 ? 0 : dx / len * thickness / 2f;
		float[] alphas = { startAlpha, midAlpha, endAlpha };
		GL11.glBegin(GL11.GL_QUAD_STRIP);
		for (int i = 0; i < 3; i++) {
			float t = i / 2f;
			color(color, 255, alphas[i]);
			GL11.glTexCoord2f(t, 0);
			GL11.glVertex2f(x1 + dx * t + nx, y1 + dy * t + ny);
			GL11.glTexCoord2f(t, 1);
			GL11.glVertex2f(x1 + dx * t - nx, y1 + dy * t - ny);
		}
		GL11.glEnd();
		if (additive) GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	private static void begin(Texture tex) {
		if (tex != null) {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			tex.bind();
		} else {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		}
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	private static void color(Color c, int a, float alpha) {
		int v = Math.max(0, Math.min(255, (int) (a * alpha)));
		GL11.glColor4ub((byte) c.getRed(), (byte) c.getGreen(), (byte) c.getBlue(), (byte) v);
	}
}
