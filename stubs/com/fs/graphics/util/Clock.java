// Stand-in for the graphics library's colour/GL/time helpers: colour copies with a new alpha or
// blended between two colours, setting the GL colour, and a millisecond clock.
package com.fs.graphics.util;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class Clock {

	/** The colour with its alpha replaced (clamped to 0..255). */
	public static Color withAlpha(Color c, int alpha) {
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), Math.max(0, Math.min(255, alpha)));
	}

	public static Color setColor(Color c, int alpha) {
		return withAlpha(c, alpha);
	}

	/** Makes c the current GL colour. */
	public static void setColor(Color c) {
		GL11.glColor4ub((byte) c.getRed(), (byte) c.getGreen(), (byte) c.getBlue(), (byte) c.getAlpha());
	}

	/** Linear mix: f 0 gives from, 1 gives to, all four channels. */
	public static Color interpolateColor(Color from, Color to, float f) {
		f = Math.max(0f, Math.min(1f, f));
		return new Color(mix(from.getRed(), to.getRed(), f), mix(from.getGreen(), to.getGreen(), f),
				mix(from.getBlue(), to.getBlue(), f), mix(from.getAlpha(), to.getAlpha(), f));
	}

	public static Color blendColor(Color from, Color to, float f) {
		return interpolateColor(from, to, f);
	}

	private static int mix(int a, int b, float f) {
		return Math.round(a + (b - a) * f);
	}

	/** Milliseconds. */
	public static long getTime() {
		return System.nanoTime() / 1000000L;
	}

	/** The colour scaled by f (0..1) on all four channels: 0 gives transparent black. */
	public static Color blend(Color c, float f) {
		f = Math.max(0f, Math.min(1f, f));
		return new Color(Math.round(c.getRed() * f), Math.round(c.getGreen() * f), Math.round(c.getBlue() * f), Math.round(c.getAlpha() * f));
	}
}
