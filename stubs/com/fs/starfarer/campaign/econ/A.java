// Stand-in for the campaign economy's commodity registry (held under an obfuscated name): the base
// commodity of each demand class.
package com.fs.starfarer.campaign.econ;

import com.fs.starfarer.loading.F;

import java.util.HashMap;
import java.util.Map;

public class A {
	private static final Map<String, F> baseCommodities = new HashMap<String, F>();

	public static void register(String demandClass, F commodity) {
		baseCommodities.put(demandClass, commodity);
	}
	/** The base commodity of the demand class, or null if none is registered. */
	public static F o00000(String demandClass) {
		return baseCommodities.get(demandClass);
	}
}
