// Stand-in for the campaign's commodity on one market: supply, stockpile, utility, trade
// modifiers and income. Trade quantity and trade-mod value step by quantityPerModValue units.
package com.fs.starfarer.campaign.econ;

import com.fs.starfarer.api.campaign.econ.CommodityOnMarketAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.campaign.econ.reach.CommodityMarketData;

public class CommodityOnMarket implements CommodityOnMarketAPI {
	private final String id;
	private final String name;
	private final String demandClass;
	private final MarketAPI market;
	private int maxSupply;
	private int exportIncome;
	private float stockpile;
	private float utilityOnMarket = 1f;
	private float combinedTradeModQuantity;
	private float quantityPerModValue = 3f;
	private final MutableStat tradeMod = new MutableStat(0f);
	private final MutableStat tradeModPlus = new MutableStat(0f);
	private final MutableStat tradeModMinus = new MutableStat(0f);
	private final CommodityMarketData commodityMarketData = new CommodityMarketData();

	public CommodityOnMarket(String id, String name, String demandClass, MarketAPI market) {
		this.id = id;
		this.name = name;
		this.demandClass = demandClass;
		this.market = market;
	}
	public String getId() { return id; }
	public String getDemandClass() { return demandClass; }
	public MarketAPI getMarket() { return market; }
	/**
	 * Each call builds a new object that answers only the commodity's name. The game's public
	 * CommoditySpecAPI also carries the commodity's id, base price and other data.
	 */
	public CommoditySpecAPI getCommodity() {
		return new CommoditySpecAPI() {
			public String getName() { return name; }
		};
	}
	public int getMaxSupply() { return maxSupply; }
	public void setMaxSupply(int v) { maxSupply = v; }
	public int getExportIncome() { return exportIncome; }
	public void setExportIncome(int v) { exportIncome = v; }
	public float getStockpile() { return stockpile; }
	public void setStockpile(float v) { stockpile = v; }
	public float getUtilityOnMarket() { return utilityOnMarket; }
	public void setUtilityOnMarket(float v) { utilityOnMarket = v; }
	public float getCombinedTradeModQuantity() { return combinedTradeModQuantity; }
	public void setCombinedTradeModQuantity(float v) { combinedTradeModQuantity = v; }
	public void setQuantityPerModValue(float v) { quantityPerModValue = v; }
	public MutableStat getTradeMod() { return tradeMod; }
	public MutableStat getTradeModPlus() { return tradeModPlus; }
	public MutableStat getTradeModMinus() { return tradeModMinus; }
	/** Whole steps of quantity: quantity 8 at 3 per step is mod value 2. */
	public float getModValueForQuantity(float quantity) {
		return (int) (quantity / quantityPerModValue);
	}
	public float getQuantityForModValue(float modValue) {
		return modValue * quantityPerModValue;
	}
	public CommodityMarketData getCommodityMarketData() { return commodityMarketData; }
}
