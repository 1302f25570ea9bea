// Stand-in for the graphics library's textured particle: a BaseParticle of a given colour and size
// drawn as a quad with its texture's full image.
package com.fs.graphics.particle;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

import com.fs.graphics.Texture;

public class SmoothParticle extends BaseParticle {
	private Texture texture;

	public SmoothParticle(Color color, float size) {
		this.color = color;
		this.size = size;
	}

	public void setTexture(Texture texture) { this.texture = texture; }
	public Texture getTexture() { return texture; }
	public float getSize() { return size; }

	@Override
	public void render() {
		float s = size / 2f;
		float u = texture == null ? 1f : texture.getMaxU();
		float v = texture == null ? 1f : texture.getMaxV();
		int a = (int) (color.getAlpha() * getBrightness());
		GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) a);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(x - s, y - s);
		GL11.glTexCoord2f(0, v);
		GL11.glVertex2f(x - s, y + s);
		GL11.glTexCoord2f(u, v);
		GL11.glVertex2f(x + s, y + s);
		GL11.glTexCoord2f(u, 0);
		GL11.glVertex2f(x + s, y - s);
	}
}
