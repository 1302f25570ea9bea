// Stand-in for the campaign economy's market data of one commodity: each market's share, and the
// markets' shipping capacity.
package com.fs.starfarer.campaign.econ.reach;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.campaign.econ.Market;

import java.util.HashMap;
import java.util.Map;

public class CommodityMarketData {
	private final Map<MarketAPI, MarketShareData> shares = new HashMap<MarketAPI, MarketShareData>();

	public static int getShippingCapacity(MarketAPI market, boolean inFactionOnly) {
		return ((Market) market).getShippingCapacity();
	}
	public MarketShareData getMarketShareData(MarketAPI market) {
		MarketShareData data = shares.get(market);
		if (data == null) {
			data = new MarketShareData();
			shares.put(market, data);
		}
		return data;
	}
	/** The market's export share as a whole percentage. */
	public int getExportMarketSharePercent(MarketAPI market) {
		return Math.round(getMarketShareData(market).getExportMarketShare() * 100f);
	}
}
