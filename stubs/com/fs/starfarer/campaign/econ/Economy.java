// Stand-in for the campaign economy: the markets of the sector.
package com.fs.starfarer.campaign.econ;

import com.fs.starfarer.api.campaign.EconomyAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;

import java.util.ArrayList;
import java.util.List;

public class Economy implements EconomyAPI {
	private final List<MarketAPI> markets = new ArrayList<MarketAPI>();
	public void addMarket(MarketAPI market) { markets.add(market); }
	public List<MarketAPI> getMarketsCopy() { return new ArrayList<MarketAPI>(markets); }
}
