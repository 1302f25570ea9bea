// Stand-in for the graphics library's texture: an image (or a blank white placeholder) held in
// memory and uploaded to GL on the first bind.
package com.fs.graphics;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public class Texture {
	private final String path;
	private final int width;
	private final int height;
	private ByteBuffer pixels;
	private int id = 0;

	/** pixels: width*height RGBA bytes, rows from the bottom up; null gives opaque white. */
	public Texture(String path, int width, int height, ByteBuffer pixels) {
		this.path = path;
		this.width = width;
		this.height = height;
		if (pixels == null) {
			pixels = BufferUtils.createByteBuffer(width * height * 4);
			for (int i = 0; i < width * height * 4; i++) pixels.put((byte) 255);
			pixels.flip();
		}
		this.pixels = pixels;
	}

	public void bind() {
		if (id == 0) {
			id = GL11.glGenTextures();
			GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL11.GL_REPEAT);
			GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL11.GL_REPEAT);
			GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
			pixels = null;
		}
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
	}

	public String getPath() {
		return path;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The image fills the whole GL texture, so the largest texture coordinates are 1. */
	public float getMaxU() {
		return 1f;
	}

	public float getMaxV() {
		return 1f;
	}
}
