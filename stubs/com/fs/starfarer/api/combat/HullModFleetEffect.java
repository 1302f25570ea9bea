// Stand-in for the game API's hull mod effect on a whole fleet.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;

public interface HullModFleetEffect {
	public void onFleetSync(CampaignFleetAPI fleet);
}
