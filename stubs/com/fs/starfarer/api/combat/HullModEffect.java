// Stand-in for the game API's hull mod effect on a ship.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetMemberAPI;

public interface HullModEffect {
	public void advanceInCampaign(FleetMemberAPI member, float amount);
}
