// Stand-in for the graphics library's colour helpers: set the GL colour from a Color with a
// changed alpha.
package com.fs.graphics.util;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class ColorUtils {
	public static void setColorWithAlpha(Color color, int alpha) {
		alpha = Math.max(0, Math.min(255, alpha));
		GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) alpha);
	}

	public static void setColorWithAlphaMult(Color color, float alphaMult) {
		setColorWithAlpha(color, (int) (color.getAlpha() * alphaMult));
	}
}
