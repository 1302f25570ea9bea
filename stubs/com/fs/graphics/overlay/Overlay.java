// Stand-in for the graphics library's screen overlay: something drawn over a view, with an alpha.
package com.fs.graphics.overlay;

public class Overlay {
	private float alpha = 1f;
	public float getAlpha() { return alpha; }
	public void setAlpha(float alpha) { this.alpha = alpha; }
}
