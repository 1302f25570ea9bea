// Stand-in for the graphics library's texture loader: reads an image file from the working
// directory once per path; a missing or unreadable file gives a blank white 64x64 texture.
package com.fs.graphics;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;

public class TextureLoader {
	private static final Map<String, Texture> cache = new HashMap<String, Texture>();

	public static Texture load(String path) {
		Texture t = cache.get(path);
		if (t == null) {
			t = read(path);
			cache.put(path, t);
		}
		return t;
	}

	public static Texture loadTexture(String path) {
		return load(path);
	}

	public static Texture getTexture(String path) {
		return load(path);
	}

	private static Texture read(String path) {
		BufferedImage img = null;
		try {
			if (path != null && new File(path).isFile()) img = ImageIO.read(new File(path));
		} catch (Exception e) {
			img = null;
		}
		if (img == null) return new Texture(path, 64, 64, null);
		int w = img.getWidth(), h = img.getHeight();
		ByteBuffer buf = BufferUtils.createByteBuffer(w * h * 4);
		for (int y = h - 1; y >= 0; y--) {
			for (int x = 0; x < w; x++) {
				int argb = img.getRGB(x, y);
				buf.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
			}
		}
		buf.flip();
		return new Texture(path, w, h, buf);
	}
}
