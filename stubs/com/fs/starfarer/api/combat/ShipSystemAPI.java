// Stand-in for the game API's ship system interface.
package com.fs.starfarer.api.combat;

public interface ShipSystemAPI {
	public enum SystemState {
		IDLE,
		IN,
		ACTIVE,
		OUT,
		COOLDOWN,
	}
	SystemState getState();
	String getId();
	boolean isOn();
	boolean isActive();
	float getEffectLevel();
	ShipSystemSpecAPI getSpecAPI();
}
