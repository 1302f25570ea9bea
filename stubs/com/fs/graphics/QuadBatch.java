// Stand-in for the graphics library's quad batch: a list of textured quads sharing one texture
// and blend mode, drawn together through plain GL11 immediate mode.
package com.fs.graphics;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class QuadBatch {
	protected final Texture texture;
	protected final List<Quad> quads = new ArrayList<Quad>();
	private int blendSrc = GL11.GL_SRC_ALPHA;
	private int blendDest = GL11.GL_ONE_MINUS_SRC_ALPHA;

	public QuadBatch(Texture texture, int size) {
		this.texture = texture;
	}

	/** A new quad of this batch, drawn by every later draw call until reset. */
	public Quad addQuad() {
		Quad q = new Quad();
		quads.add(q);
		return q;
	}

	public List<Quad> getQuads() {
		return quads;
	}

	public void setBlendFunc(int src, int dest) {
		blendSrc = src;
		blendDest = dest;
	}

	public int getBlendSrc() {
		return blendSrc;
	}

	public int getBlendDest() {
		return blendDest;
	}

	public void reset() {
		quads.clear();
	}

	/** Draws every quad offset by (x, y), its alpha times alphaMult. */
	public void draw(float x, float y, float alphaMult) {
		if (quads.isEmpty()) return;
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		texture.bind();
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(blendSrc, blendDest);
		float mu = texture.getMaxU(), mv = texture.getMaxV();
		GL11.glBegin(GL11.GL_QUADS);
		for (Quad q : quads) {
			int a = Math.max(0, Math.min(255, (int) (q.color.getAlpha() * q.alpha * alphaMult)));
			GL11.glColor4ub((byte) q.color.getRed(), (byte) q.color.getGreen(), (byte) q.color.getBlue(), (byte) a);
			double rad = Math.toRadians(q.angle);
			float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
			float[][] c = { { -1, -1 }, { -1, 1 }, { 1, 1 }, { 1, -1 } };
			for (float[] k : c) {
				float px = k[0] * q.width / 2f, py = k[1] * q.height / 2f;
				GL11.glTexCoord2f((q.texX + (k[0] + 1) / 2f * q.texWidth) * mu, (q.texY + (k[1] + 1) / 2f * q.texHeight) * mv);
				GL11.glVertex2f(x + q.x + px * cos - py * sin, y + q.y + px * sin + py * cos);
			}
		}
		GL11.glEnd();
	}

	/** One quad: centre location, size, rotation, texture rectangle (in texture fractions), colour and alpha. */
	public static class Quad {
		private float x, y, width, height, angle;
		private float texX, texY, texWidth = 1f, texHeight = 1f;
		private Color color = Color.white;
		private float alpha = 1f;
		private boolean dirty = true;

		public void setLocation(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		public void setSize(float width, float height) {
			this.width = width;
			this.height = height;
		}

		public float getWidth() {
			return width;
		}

		public float getHeight() {
			return height;
		}

		public void setAngle(float angle) {
			this.angle = angle;
		}

		public float getAngle() {
			return angle;
		}

		public void setTexCoords(float texX, float texY, float texWidth, float texHeight) {
			this.texX = texX;
			this.texY = texY;
			this.texWidth = texWidth;
			this.texHeight = texHeight;
		}

		public float getTexX() {
			return texX;
		}

		public float getTexY() {
			return texY;
		}

		public float getTexWidth() {
			return texWidth;
		}

		public float getTexHeight() {
			return texHeight;
		}

		public void setColor(Color color) {
			this.color = color;
		}

		public Color getColor() {
			return color;
		}

		public void setAlpha(float alpha) {
			this.alpha = alpha;
		}

		public float getAlpha() {
			return alpha;
		}

		public void setDirty(boolean dirty) {
			this.dirty = dirty;
		}

		/** Immediate-mode drawing rebuilds everything each frame, so any flag just marks the quad dirty. */
		public void setDirtyFlags(boolean location, boolean texCoords, boolean color) {
			dirty = location || texCoords || color;
		}

		public boolean isDirty() {
			return dirty;
		}
	}
}
