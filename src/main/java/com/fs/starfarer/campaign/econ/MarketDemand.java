/*
 * Holds one demand class for a market, with a modifiable demand stat and a base commodity looked
 * up from the class, and measures how much utility the market's stockpiles of that class supply.
 * getStockpileUtility sums stockpile times per-market utility over every commodity of the class,
 * and can add the extra quantity that getEModExtra computes as an int. The base commodity is
 * rebuilt from demandClass both at construction and after deserialization.
 */
package com.fs.starfarer.campaign.econ;

import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;
import com.fs.starfarer.api.campaign.econ.MarketDemandAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.loading.CommoditySpec;
import com.fs.util.DoNotObfuscate;

public class MarketDemand implements DoNotObfuscate, MarketDemandAPI {

	/**
	 * Base value 0, so getDemandValue returns 0 until modifiers are applied.
	 */
	private MutableStat demand = new MutableStat(0f);
	private String demandClass;
	/**
	 * Not serialized; readResolve rebuilds it from demandClass, so demandClass must stay set.
	 */
	private transient CommoditySpec baseCommodity;
	private final Market market;
	
	public MarketDemand(Market market, String demandClass) {
		this.market = market;
		this.demandClass = demandClass;
		baseCommodity = CommodityRegistry.getBaseCommodity(demandClass);
	}

	/**
	 * Java serialization calls this after reading, restoring the transient field before use.
	 */
	Object readResolve() {
		baseCommodity = CommodityRegistry.getBaseCommodity(demandClass);
		return this;
	}

	public MutableStat getDemand() {
		return demand;
	}
	
	public float getDemandValue() {
		return demand.getModifiedValue();
	}

	public String getDemandClass() {
		return demandClass;
	}

	public CommoditySpec getBaseCommodity() {
		return baseCommodity;
	}
	
	
	public float getStockpileUtility() {
		return getStockpileUtility(true);
	}

	/**
	 * With withEMod false, only stockpile times utility is summed.
	 */
	public float getStockpileUtility(boolean withEMod) {
		float totalStockpileUtility = 0f;
		for (CommodityOnMarket commodity : market.getCommoditiesWithClass(demandClass)) {
			float utilMult = commodity.getUtilityOnMarket();
			totalStockpileUtility += commodity.getStockpile() * utilMult; // pre-eMod utility
			if (!withEMod) continue;

			float eModQuantity = commodity.getCombinedTradeModQuantity();
			float quantity = commodity.getTradeMod().getModifiedValue() + commodity.getTradeModPlus().getModifiedValue() + commodity.getTradeModMinus().getModifiedValue(); 

			// Simplifies to quantity minus the round-tripped eModQuantity: with quantity 10,
			// eModQuantity 8 and a round trip of 6, extra is 2 + 2 = 4.
			float postEModExtra = (eModQuantity - commodity.getQuantityForModValue(commodity.getModValueForQuantity(eModQuantity))) +
									(quantity - eModQuantity);
			totalStockpileUtility += postEModExtra * utilMult;
		}
		// Returns 0 when the market has no commodities of this class.
		return totalStockpileUtility; 
	}

	/**
	 * Extra quantity over the non-eMod-altered one.
	 */
	public int getEModExtra(CommodityOnMarketAPI commodity) {
		float eModQuantity = commodity.getCombinedTradeModQuantity();
		float quantity = commodity.getTradeMod().getModifiedValue() + commodity.getTradeModPlus().getModifiedValue() + commodity.getTradeModMinus().getModifiedValue(); 
		
		float extra = (eModQuantity - commodity.getQuantityForModValue(commodity.getModValueForQuantity(eModQuantity))) +
								(quantity - eModQuantity);
		// The cast truncates toward zero, so 4.7 gives 4 and -1.5 gives -1.
		return (int) extra;
	}
	
	
}
