// Stand-in for the game API's ship system stats script: applies and removes a system's stat
// effects by state and effect level.
package com.fs.starfarer.api.plugins;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public interface ShipSystemStatsScript {
	public static enum State {
		IDLE,
		IN,
		ACTIVE,
		OUT,
		COOLDOWN,
	}

	public static class StatusData {
		public String text;
		public boolean isDebuff;
		public StatusData(String text, boolean isDebuff) {
			this.text = text;
			this.isDebuff = isDebuff;
		}
	}

	void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel);
	void unapply(MutableShipStatsAPI stats, String id);
	StatusData getStatusData(int index, State state, float effectLevel);
	float getInOverride(ShipAPI ship);
	float getOutOverride(ShipAPI ship);
	float getActiveOverride(ShipAPI ship);
	float getRegenOverride(ShipAPI ship);
	int getUsesOverride(ShipAPI ship);
}
