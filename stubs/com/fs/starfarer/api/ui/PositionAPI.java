// Stand-in for the game API's placement of a UI piece.
package com.fs.starfarer.api.ui;

public interface PositionAPI {
	public PositionAPI inTL(float x, float y);
}
