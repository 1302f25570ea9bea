// Stand-in for the game API's named extra stats of a ship.
package com.fs.starfarer.api.combat;

public interface DynamicStatsAPI {
	public StatBonus getMod(String id);
}
