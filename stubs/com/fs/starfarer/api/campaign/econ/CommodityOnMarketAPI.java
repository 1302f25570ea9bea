// Stand-in for the game API's commodity as traded on one market.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.combat.MutableStat;

public interface CommodityOnMarketAPI {
	/** The commodity's spec. */
	public static interface CommoditySpecAPI {
		public String getName();
	}
	public MarketAPI getMarket();
	public CommoditySpecAPI getCommodity();
	public String getId();
	public int getMaxSupply();
	public int getExportIncome();
	public float getCombinedTradeModQuantity();
	public MutableStat getTradeMod();
	public MutableStat getTradeModPlus();
	public MutableStat getTradeModMinus();
	public float getQuantityForModValue(float modValue);
	public float getModValueForQuantity(float quantity);
}
