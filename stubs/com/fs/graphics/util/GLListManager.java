// Stand-in for the graphics library's GL display-list manager; only its token type is used.
package com.fs.graphics.util;

public class GLListManager {
	public static class GLListToken {
	}
}
