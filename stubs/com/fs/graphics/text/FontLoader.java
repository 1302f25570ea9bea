// Stand-in for the graphics library's font loader: one Font per file path.
package com.fs.graphics.text;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fs.graphics.font.Font;

/**
 * Only the lineHeight value is read from a font file, and 15 is used when the file is missing or
 * unreadable; no glyph pages are loaded.
 */
public class FontLoader {
	private static final Map<String, Font> fonts = new HashMap<String, Font>();

	public static Font load(String path) {
		Font f = fonts.get(path);
		if (f == null) {
			float height = 15f;
			try {
				if (path != null && new File(path).isFile()) {
					Matcher m = Pattern.compile("lineHeight=(\\d+)").matcher(new String(Files.readAllBytes(new File(path).toPath())));
					if (m.find()) height = Integer.parseInt(m.group(1));
				}
			} catch (Exception e) {
				height = 15f;
			}
			f = new Font(path, height);
			fonts.put(path, f);
		}
		return f;
	}

	public static Font getFont(String path) {
		return load(path);
	}
}
