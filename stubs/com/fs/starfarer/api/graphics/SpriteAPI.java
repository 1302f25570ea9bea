// Stand-in for the game API's sprite interface.
package com.fs.starfarer.api.graphics;

public interface SpriteAPI {
	void setAngle(float angle);
	void setAlphaMult(float alphaMult);
	void setCenterY(float cy);
	void renderRegionAtCenter(float x, float y, float tx, float ty, float tw, float th);
}
