// Stand-in for the campaign's faction manager.
package com.fs.starfarer.campaign;

public class FactionManager {
	public Faction getPlayerFaction() {
		return CampaignEngine.getInstance().getPlayerFaction();
	}
}
