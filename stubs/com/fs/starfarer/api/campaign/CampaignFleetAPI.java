// Stand-in for the game API's fleet in the campaign.
package com.fs.starfarer.api.campaign;

public interface CampaignFleetAPI extends SectorEntityToken {
	public FleetDataAPI getFleetData();
}
