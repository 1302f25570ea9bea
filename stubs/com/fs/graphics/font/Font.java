// Stand-in for the graphics library's bitmap font: its file path and line height (read from the
// .fnt file's "lineHeight=" when it exists, else 15).
package com.fs.graphics.font;

public class Font {
	private final String path;
	private final float height;

	public Font(String path, float height) {
		this.path = path;
		this.height = height;
	}

	public String getPath() {
		return path;
	}

	public float getHeight() {
		return height;
	}
}
