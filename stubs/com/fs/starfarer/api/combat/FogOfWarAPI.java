// Stand-in for the public API's fog of war.
package com.fs.starfarer.api.combat;

public interface FogOfWarAPI {
	boolean isVisible(float x, float y);
}
