// Stand-in for the campaign's character stats: the fleet they apply to, the travel speed bonus,
// and how many times their effects were refreshed.
package com.fs.starfarer.campaign;

import com.fs.starfarer.api.combat.StatBonus;
import com.fs.starfarer.campaign.fleet.CampaignFleet;

public class CharacterStats {
	private CampaignFleet fleet;
	private final StatBonus travelSpeedBonus = new StatBonus();
	private int refreshes;

	public CampaignFleet getFleet() { return fleet; }
	public void setFleet(CampaignFleet fleet) { this.fleet = fleet; }
	public StatBonus getTravelSpeedBonus() { return travelSpeedBonus; }
	public void refreshCharacterStatsEffects() { refreshes++; }
	public int getRefreshCount() { return refreshes; }
}
