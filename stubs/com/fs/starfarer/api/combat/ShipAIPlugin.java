// Stand-in for the game API's ship AI plugin interface.
package com.fs.starfarer.api.combat;

public interface ShipAIPlugin {
	void advance(float amount);
	void setDoNotFireDelay(float amount);
	void forceCircumstanceEvaluation();
	boolean needsRefit();
	ShipwideAIFlags getAIFlags();
	void cancelCurrentManeuver();
	ShipAIConfig getConfig();
}
