// Stand-in for the engine's ownership ring: a plain GL line circle coloured by its owner's side.
package com.fs.starfarer.renderers;

import com.fs.starfarer.prototype.Utils;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class RingRenderer {

	private float radius;
	private float lineWidth;
	private Color color = Color.white;
	private boolean inPass;

	public RingRenderer(float radius, float lineWidth) {
		this.radius = radius;
		this.lineWidth = lineWidth;
	}

	public void update(float amount, int owner, boolean flag) {
		color = Utils.getFactionColor(owner, flag);
	}

	public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
	public void setRadius(float radius) { this.radius = radius; }
	public float getRadius() { return radius; }
	public Color getColor() { return color; }

	/** Additive blending for the passes drawn between beginPass and endPass. */
	public void beginPass() {
		inPass = true;
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
	}

	public void endPass() {
		inPass = false;
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void render(float x, float y, float alpha) {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		if (!inPass) GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glLineWidth(Math.max(1f, lineWidth));
		GL11.glColor4f(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, alpha);
		GL11.glBegin(GL11.GL_LINE_LOOP);
		for (int i = 0; i < 64; i++) {
			double a = Math.PI * 2 * i / 64;
			GL11.glVertex2f(x + (float) Math.cos(a) * radius, y + (float) Math.sin(a) * radius);
		}
		GL11.glEnd();
		GL11.glLineWidth(1f);
	}
}
