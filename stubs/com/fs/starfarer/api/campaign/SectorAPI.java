// Stand-in for the game API's sector.
package com.fs.starfarer.api.campaign;

/**
 * Global.getSector() gives null until setSector is called.
 */
public interface SectorAPI {
	public FactionAPI getPlayerFaction();
	public CampaignFleetAPI getPlayerFleet();
	public LocationAPI getStarSystem(String name);
	public EconomyAPI getEconomy();
	public FactionAPI getFaction(String factionId);
	public CampaignClockAPI getClock();
}
