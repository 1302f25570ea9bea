// Stand-in for the game API's shield interface (type only here).
package com.fs.starfarer.api.combat;

public interface ShieldAPI {
	public enum ShieldType {
		NONE,
		FRONT,
		OMNI,
		PHASE,
	}
	ShieldType getType();
	boolean isOn();
	boolean isOff();
	boolean isFront();
	boolean isOmni();
	boolean isToggle();
	float getArc();
	float getRadius();
	float getUnfoldTime();
	org.lwjgl.util.vector.Vector2f getLocation();
	void toggleOff();
}
