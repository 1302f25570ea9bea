// Stand-in for the engine's flat-quad helper: every name draws one untextured rectangle
// (x, y, width, height) in the colour, its alpha times alphaMult, through GL11; the fill/clear
// names overwrite what is there (blending off), the others blend as currently set.
package com.fs.starfarer.renderers;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class QuadRenderer {
	public static Color clearColor = new Color(0, 0, 0, 0);

	public static void render(float x, float y, float w, float h, Color color, float alphaMult) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		int a = Math.max(0, Math.min(255, (int) (color.getAlpha() * alphaMult)));
		GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) a);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(x, y);
		GL11.glVertex2f(x, y + h);
		GL11.glVertex2f(x + w, y + h);
		GL11.glVertex2f(x + w, y);
		GL11.glEnd();
	}

	public static void renderRaw(float x, float y, float w, float h, Color color, float alphaMult) {
		render(x, y, w, h, color, alphaMult);
	}

	public static void drawQuad(float x, float y, float w, float h, Color color, float alphaMult) {
		render(x, y, w, h, color, alphaMult);
	}

	public static void fillQuad(float x, float y, float w, float h, Color color, float alphaMult) {
		boolean blend = GL11.glIsEnabled(GL11.GL_BLEND);
		GL11.glDisable(GL11.GL_BLEND);
		render(x, y, w, h, color, alphaMult);
		if (blend) GL11.glEnable(GL11.GL_BLEND);
	}

	public static void drawRect(float x, float y, float w, float h, Color color, float alphaMult) {
		render(x, y, w, h, color, alphaMult);
	}

	public static void clearRect(float x, float y, float w, float h, Color color, float alphaMult) {
		fillQuad(x, y, w, h, color, alphaMult);
	}
}
