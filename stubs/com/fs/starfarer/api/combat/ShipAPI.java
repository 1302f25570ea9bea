// Stand-in for the game API's ship interface.
package com.fs.starfarer.api.combat;

public interface ShipAPI extends CombatEntityAPI {
	public enum HullSize {
		DEFAULT,
		FIGHTER,
		FRIGATE,
		DESTROYER,
		CRUISER,
		CAPITAL_SHIP,
	}
	HullSize getHullSize();
	boolean isHulk();
	boolean isFighter();
	boolean isDrone();
}
