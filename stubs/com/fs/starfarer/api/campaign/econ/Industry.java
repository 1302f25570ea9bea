// Stand-in for the game API's industry plugin type.
package com.fs.starfarer.api.campaign.econ;

public interface Industry {
	void init(String id, MarketAPI market);
	public MarketAPI getMarket();
	public String getCurrentName();
}
