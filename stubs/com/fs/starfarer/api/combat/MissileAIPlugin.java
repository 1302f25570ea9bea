// Stand-in for the game API's missile AI plugin interface.
package com.fs.starfarer.api.combat;

public interface MissileAIPlugin {
	void advance(float amount);
}
