/*
 * Wraps a shadowed text label as an indicator whose size comes from the label's own measurements.
 */
package com.fs.starfarer.bars.indicators;

import java.awt.Color;

public class LabelIndicator implements Indicator {
	
	private com.fs.graphics.text.TextLabel label;
	private Color baseColor;
	private Color tint;
	
	public LabelIndicator(String labelName, String fontName, Color color) {
		label = new com.fs.graphics.text.TextLabel(labelName, fontName);
		label.setColor(color);
		label.setShadowEnabled(true);
		// Kept so resetColor can restore the constructor colour after setHighlighted has switched
		// the label to white.
		baseColor = color;
	}
	
	public float getWidth() {
		return label.getWidth();
	}
	
	public float getHeight() {
		return label.getHeight();
	}

	public void setPositionScaled(float x, float y, float scale) {
		label.setScale(scale);
		label.setPosition(x, y);
	}
	
	public void setTint(Color tint) {
		this.tint = tint;
	}
	
	public void resetColor() {
		label.setColor(baseColor);
	}
	
	public void setHighlighted() {
		label.setColor(Color.white);
	}

}
