// Stand-in for the campaign economy's commodity registry: the base commodity of each demand class.
package com.fs.starfarer.campaign.econ;

import com.fs.starfarer.loading.CommoditySpec;

import java.util.HashMap;
import java.util.Map;

public class CommodityRegistry {
	private static final Map<String, CommoditySpec> baseCommodities = new HashMap<String, CommoditySpec>();

	public static void register(String demandClass, CommoditySpec commodity) {
		baseCommodities.put(demandClass, commodity);
	}
	/** The base commodity of the demand class, or null if none is registered. */
	public static CommoditySpec getBaseCommodity(String demandClass) {
		return baseCommodities.get(demandClass);
	}
}
