// Stand-in for the library's profiler: keeps the stack of open sections and the time of the last
// one closed.
package com.fs.profiler;

import java.util.ArrayDeque;
import java.util.Deque;

public class Profiler {
	private static final Deque<Object[]> open = new ArrayDeque<Object[]>();
	private static String lastLabel;
	private static long lastNanos;

	public static void begin(String label) {
		open.push(new Object[] {label, System.nanoTime()});
	}

	public static void end() {
		if (open.isEmpty()) return;
		Object[] s = open.pop();
		lastLabel = (String) s[0];
		lastNanos = System.nanoTime() - (Long) s[1];
	}

	public static int getDepth() {
		return open.size();
	}

	public static String getLastLabel() {
		return lastLabel;
	}

	public static long getLastNanos() {
		return lastNanos;
	}
}
