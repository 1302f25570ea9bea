/*
 * A sized marker that can be placed at a scale and highlighted or reset.
 */
package com.fs.starfarer.bars.indicators;

public interface Indicator {
	
	float getWidth();
	float getHeight();
	
	void setPositionScaled(float x, float y, float scale);
	void setHighlighted();
	void resetColor();
	
}
