// Stand-in for the game API's fleet member.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;

/**
 * Has far fewer members than the game's interface.
 */
public interface FleetMemberAPI {
	public PersonAPI getCaptain();
	public void setCaptain(PersonAPI captain);
	public void setFlagship(boolean flagship);
	public boolean isFlagship();
	public boolean isFighterWing();
	public boolean isMothballed();
	public RepairTrackerAPI getRepairTracker();
	public MutableShipStatsAPI getStats();
	public String getShipName();
}
