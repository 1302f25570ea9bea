// Stand-in for the graphics library's scissor stack: push clips drawing to a rectangle, pop
// restores the one before (or none).
package com.fs.graphics.util;

import java.util.ArrayDeque;
import java.util.Deque;

import org.lwjgl.opengl.GL11;

public class ScissorClip {
	private static final Deque<int[]> stack = new ArrayDeque<int[]>();

	public static void push(int x, int y, int w, int h) {
		stack.push(new int[] { x, y, w, h });
		apply();
	}

	public static void pop() {
		if (!stack.isEmpty()) stack.pop();
		apply();
	}

	private static void apply() {
		int[] r = stack.peek();
		if (r == null) {
			GL11.glDisable(GL11.GL_SCISSOR_TEST);
			return;
		}
		GL11.glEnable(GL11.GL_SCISSOR_TEST);
		GL11.glScissor(r[0], r[1], Math.max(0, r[2]), Math.max(0, r[3]));
	}
}
