// Stand-in for the graphics library's global switches.
package com.fs.graphics;

public class GraphicsFlags {
	/** Draw hull damage as plain batches instead of through stencil masks. */
	public static boolean useBatching = false;
}
