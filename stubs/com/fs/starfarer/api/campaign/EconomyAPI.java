// Stand-in for the game API's economy.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

import java.util.List;

public interface EconomyAPI {
	public List<MarketAPI> getMarketsCopy();
}
