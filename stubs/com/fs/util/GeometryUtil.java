// Stand-in for the library's geometry helpers: the closest point on a segment, for real.
package com.fs.util;

import org.lwjgl.util.vector.Vector2f;

public class GeometryUtil {
	/**
	 * The foot of the perpendicular from p onto the segment a-b, clamped to the segment.
	 */
	public static Vector2f getIntercept(Vector2f a, Vector2f b, Vector2f p) {
		float dx = b.x - a.x, dy = b.y - a.y;
		float lenSq = dx * dx + dy * dy;
		if (lenSq == 0) return new Vector2f(a);
		float t = ((p.x - a.x) * dx + (p.y - a.y) * dy) / lenSq;
		t = Math.max(0f, Math.min(1f, t));
		return new Vector2f(a.x + dx * t, a.y + dy * t);
	}
}
