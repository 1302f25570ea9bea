// Stand-in for the game API's market demand.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.combat.MutableStat;

public interface MarketDemandAPI {
	public MutableStat getDemand();
	public float getDemandValue();
	public String getDemandClass();
	public float getStockpileUtility();
	public float getStockpileUtility(boolean withEMod);
	public int getEModExtra(CommodityOnMarketAPI commodity);
}
