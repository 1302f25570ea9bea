// Stand-in for the game API's market.
package com.fs.starfarer.api.campaign.econ;

public interface MarketAPI {
	public String getName();
	public com.fs.starfarer.api.campaign.FactionAPI getFaction();
	public com.fs.starfarer.api.campaign.SectorEntityToken getPrimaryEntity();
	public boolean isPlanetConditionMarketOnly();
	public java.util.List<com.fs.starfarer.api.characters.PersonAPI> getPeopleCopy();
}
