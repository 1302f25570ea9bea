// Stand-in for the campaign fleet's fleetwide stat modifiers.
package com.fs.starfarer.campaign.fleet;

import com.fs.starfarer.api.combat.StatBonus;

public class FleetStats {
	private final StatBonus fleetwideMaxBurnMod = new StatBonus();
	private final StatBonus movementSpeedMod = new StatBonus();
	public StatBonus getFleetwideMaxBurnMod() { return fleetwideMaxBurnMod; }
	public StatBonus getMovementSpeedMod() { return movementSpeedMod; }
}
