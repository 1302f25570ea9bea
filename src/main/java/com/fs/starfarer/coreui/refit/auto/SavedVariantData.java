/*
 * Keeps autofit target variants for each base hull. Each hull gets a visible array of four slots,
 * seeded with stock goal variants, and a recent list capped at five. Custom variants are cloned
 * and stored in variantMap under a generated "svd_" id with a REFIT source. Stock variants are
 * kept by id only and looked up in SpecStore each time they are resolved. Removing a variant from
 * the visible array or the recent list also drops its id from variantMap.
 */
package com.fs.starfarer.coreui.refit.auto;

import com.fs.starfarer.api.campaign.AutofitVariantsAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.loading.HullVariantStore;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;
import com.fs.util.DoNotObfuscate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SavedVariantData implements AutofitVariantsAPI, DoNotObfuscate {
	
	/**
	 * MAX_VISIBLE is the fixed slot count of each visible array; MAX_RECENT caps each recent list,
	 * with the oldest entries evicted first.
	 */
	public static final int MAX_VISIBLE = 4;
	public static final int MAX_RECENT = 5;  
	
	private Map<String, VariantSet> recent = new HashMap<String, VariantSet>();			// base hull id -> a few previously used variants
	private Map<String, VariantArray> visible = new HashMap<String, VariantArray>();	// base hull id -> shown variants
	/**
	 * Holds saved custom variants by their generated id. VariantArray and VariantSet add entries
	 * here and remove them as their custom variants come and go.
	 */
	private Map<String, HullVariantSpec> variantMap = new HashMap<String, HullVariantSpec>();
	/**
	 * Only exposed through getOptionState; nothing in this class reads or writes it.
	 */
	private Map<String, Boolean> optionState = new HashMap<String, Boolean>();
	
	/**
	 * Follows base hull ids recursively until it reaches a hull marked as a base hull, so a skin's
	 * id resolves to the hull at the root of its chain.
	 */
	public static String getBaseHullId(ShipHullSpec shipHull) {
		if (shipHull.isBaseHull()) return shipHull.getHullId();
		return getBaseHullId(SpecStore.getSpec(ShipHullSpec.class, shipHull.getBaseHullId()));
	}
	
	public void deleteSavedVariant(String id) {
		variantMap.remove(id);
	}
	
	public HullVariantSpec getSavedVariant(String id) {
		return variantMap.get(id);
	}
	
	/**
	 * Returns the map's live key set, so later saves and deletes show up in it.
	 */
	public Collection<String> getAllSavedVariantIds() {
		return variantMap.keySet();
	}
	
	/**
	 * Works on a clone and marks every hull mod tagged "dmod" as suppressed before storing it. The
	 * ids are collected first and suppressed in a second loop.
	 */
	public void addToVisible(int index, HullVariantSpec variant) {
		variant = variant.clone();
		List<String> dmodsToSuppress = new ArrayList<String>();
		for (String modId : variant.getHullMods()) {
			HullModSpec mod = SpecStore.getSpec(HullModSpec.class, modId);
			if (mod.hasTag("dmod")) {
				dmodsToSuppress.add(modId);
			}
		}
		for (String suppressMe : dmodsToSuppress) {
			variant.addSuppressedMod(suppressMe);
		}
		String baseHullId = getBaseHullId(variant.getHullSpec());
		getVisible(baseHullId).add(index, variant, variantMap);
		// This removes the incoming variant's own id from the recent list, not the new svd id that
		// VariantArray.add assigns, so a variant taken from the recent list leaves it.
		getRecent(baseHullId).remove(variant.getHullVariantId(), variantMap);
	}
	
	public void addToVisible(int index, String variantId) {
		HullVariantSpec spec = SpecStore.getSpec(HullVariantSpec.class, variantId);
		String baseHullId = getBaseHullId(spec.getHullSpec());
		getVisible(baseHullId).add(index, variantId);	
		getRecent(baseHullId).remove(variantId, variantMap);
	}
	
	/**
	 * Clears the slot and drops the id from variantMap; for a stock id that is not in the map, the
	 * map is unchanged.
	 */
	public void removeFromVisible(int index, String variantId) {
		HullVariantSpec spec = SpecStore.getSpec(HullVariantSpec.class, variantId);
		String baseHullId = getBaseHullId(spec.getHullSpec());
		getVisible(baseHullId).remove(index, spec.getHullVariantId(), variantMap);	
	}
	
	/**
	 * The variant is first saved into the recent list under a fresh svd id. Its old slot is then
	 * cleared and its old id is dropped from variantMap.
	 */
	public void removeFromVisible(int index, HullVariantSpec variant) {
		String baseHullId = getBaseHullId(variant.getHullSpec());
		getRecent(baseHullId).add(variant, variantMap);
		getVisible(baseHullId).remove(index, variant.getHullVariantId(), variantMap);
	}
	
	/**
	 * Stock goal variants first, followed by the recently used ones.
	 */
	public List<VariantResolver> getCombinedRecent(String baseHullId) {
		// Recent entries are appended after the stock goals in oldest-first order, because
		// VariantSet appends new entries at the end.
		List<HullVariantSpec> stockGoals = getStockGoalVariants(baseHullId);
		List<VariantResolver> result = new ArrayList<VariantResolver>();
		for (HullVariantSpec spec : stockGoals) {
			result.add(new VariantResolver(spec.getHullVariantId()));
		}
		for (VariantResolver resolver : getRecent(baseHullId).variants) {
			result.add(resolver);
		}
		return result;
	}
	
	/**
	 * Created on first use, empty.
	 */
	public VariantSet getRecent(String baseHullId) {
		VariantSet set = recent.get(baseHullId);
		if (set == null) {
			set = new VariantSet(baseHullId, MAX_RECENT);
			recent.put(baseHullId, set);
		}
		return set;
	}
	
	public List<ShipVariantAPI> getTargetVariants(String baseHullId) {
		// The id is passed through getBaseHullId again, so a skin hull id maps to its base hull's
		// array. Empty slots are skipped, and the result keeps slot order.
		VariantArray variants = getVisible(getBaseHullId(SpecStore.getSpec(ShipHullSpec.class, baseHullId)));
		List<ShipVariantAPI> result = new ArrayList<ShipVariantAPI>();
		for (VariantResolver resolver : variants.variants) {
			if (resolver == null) continue;
			result.add(resolver.resolve());
		}
		return result;
	}
	
	/**
	 * On first use the slots are filled with the first four stock goals in sorted order. Example:
	 * with six stock goals, slots 0 to 3 get the first four and the last two are left out.
	 */
	public VariantArray getVisible(String baseHullId) {
		VariantArray result = visible.get(baseHullId);
		if (result == null) {
			result = new VariantArray(baseHullId, MAX_VISIBLE);
			List<HullVariantSpec> stockGoals = getStockGoalVariants(baseHullId);
			int count = 0;
			for (HullVariantSpec spec : stockGoals) {
				if (count >= MAX_VISIBLE) break;
				result.add(count, spec.getHullVariantId());
				count++;
			}
			visible.put(baseHullId, result);
		}
		return result;
	}
	
	/**
	 * Scans every variant in HullVariantStore on each call.
	 */
	public static List<HullVariantSpec> getStockGoalVariants(String baseHullId) {
		List<String> all = HullVariantStore.getVariantIds();
		List<HullVariantSpec> result = new ArrayList<HullVariantSpec>();
		for (String id : all) {
			HullVariantSpec spec = HullVariantStore.getVariant(id);
			if (spec.isGoalVariant() && spec.isStockVariant()) {
				String baseHull = getBaseHullId(spec.getHullSpec());
				if (baseHull != null && baseHull.equals(baseHullId)) {
					result.add(spec);
				}
			}
		}
		// base hulls first, then alphabetically by display name
		Collections.sort(result, new Comparator<HullVariantSpec>() {
			public int compare(HullVariantSpec a, HullVariantSpec b) {
				// Variants of the base hull itself sort ahead of variants of hulls derived from
				// it.
				if (a.getHullSpec().isBaseHull() && !b.getHullSpec().isBaseHull()) return -1;
				if (b.getHullSpec().isBaseHull() && !a.getHullSpec().isBaseHull()) return 1;
				
				int op2 = b.getHullSpec().getOrdnancePoints(null) - a.getHullSpec().getOrdnancePoints(null);
				
				return a.getDisplayName().compareTo(b.getDisplayName());
			}
		});
		return result;
	}


	/**
	 * A fixed-length list of slots, with null marking an empty slot.
	 */
	public static class VariantArray implements DoNotObfuscate {
		private String baseHullId;
		private List<VariantResolver> variants = new ArrayList<VariantResolver>();
		private final int max;
		public VariantArray(String baseHullId, int max) {
			this.baseHullId = baseHullId;
			this.max = max;
			// The list is pre-filled with nulls so that set works for any index from 0 to max - 1.
			// Any other index makes ArrayList.set throw.
			while (variants.size() < max) {
				variants.add(null);
			}
		}
		public List<VariantResolver> getVariants() {
			return variants;
		}
		public String getBaseHullId() {
			return baseHullId;
		}
		public void add(int index, String variantId) {
			while (variants.size() < max) {
				variants.add(null);
			}
			variants.set(index, new VariantResolver(variantId));
		}
		public void add(int index, HullVariantSpec variant, Map<String, HullVariantSpec> variantMap) {
			variant = variant.clone();
			// A new id is generated on every add, so saving the same variant twice gives two
			// separate entries.
			String id = "svd_" + variant.getHullSpec().getHullId() + "_" + Misc.genUID();
			variant.setHullVariantId(id);
			variant.setSource(VariantSource.REFIT);
			while (variants.size() < max) {
				variants.add(null);
			}
			// A custom variant that the slot held is replaced, so its saved entry goes too.
			VariantResolver old = variants.get(index);
			if (old != null && old.variant != null) variantMap.remove(old.variant.getHullVariantId());
			variants.set(index, new VariantResolver(variant));
			variantMap.put(id, variant);
			
			while (variants.size() > max) {
				VariantResolver r = variants.remove(0);
				if (r.variant != null) {
					variantMap.remove(r.variant.getHullVariantId());
				}
			}
		}
		/**
		 * Removes the map entry by id even if the slot held a different variant.
		 */
		public void remove(int index, String variantId, Map<String, HullVariantSpec> variantMap) {
			variantMap.remove(variantId);
			variants.set(index, null);
		}
	}
	
	/**
	 * An ordered list, oldest first, capped at max entries.
	 */
	public static class VariantSet implements DoNotObfuscate {
		private String baseHullId;
		private List<VariantResolver> variants = new ArrayList<VariantResolver>();
		private final int max;
		public VariantSet(String baseHullId, int max) {
			this.baseHullId = baseHullId;
			this.max = max;
		}
		public List<VariantResolver> getVariants() {
			return variants;
		}
		public String getBaseHullId() {
			return baseHullId;
		}
		
		/**
		 * Adding by id never touches variantMap, because stock variants are not stored there.
		 */
		public void add(String variantId) {
			variants.add(new VariantResolver(variantId));
			while (variants.size() > max) {
				variants.remove(0);
			}
		}
		public void add(HullVariantSpec variant, Map<String, HullVariantSpec> variantMap) {
			variant = variant.clone();
			String id = "svd_" + variant.getHullSpec().getHullId() + "_" + Misc.genUID();
			variant.setHullVariantId(id);
			variant.setSource(VariantSource.REFIT);
			variants.add(new VariantResolver(variant));
			variantMap.put(id, variant);
			
			// Example: with max 5, a sixth add evicts the entry at index 0 and, if it was custom,
			// its variantMap entry too.
			while (variants.size() > max) {
				VariantResolver r = variants.remove(0);
				if (r.variant != null) {
					variantMap.remove(r.variant.getHullVariantId());
				}
			}
		}
		/**
		 * The map entry is removed even if no list entry matches. Only the first match is removed
		 * from the list.
		 */
		public void remove(String variantId, Map<String, HullVariantSpec> variantMap) {
			variantMap.remove(variantId);
			for (Iterator<VariantResolver> iter = variants.iterator(); iter.hasNext();) {
				VariantResolver r = iter.next();
				if (r.resolve().getHullVariantId().equals(variantId)) {
					iter.remove();
					break;
				}
			}
		}
	}
	
	/**
	 * Holds either a stock variant id or a custom spec. The id takes precedence when resolving.
	 */
	public static class VariantResolver implements DoNotObfuscate {
		public String variantIdIfStock;				// only non-null if stock variant
		public HullVariantSpec variant;
		
		public VariantResolver(String variantIdIfStock) {
			this.variantIdIfStock = variantIdIfStock;
		}
		
		public VariantResolver(HullVariantSpec variant) {
			this.variant = variant;
		}
		
		/**
		 * Stock variants are looked up again on each call rather than cached here.
		 */
		public HullVariantSpec resolve() {
			if (variantIdIfStock != null) {
				return SpecStore.getSpec(HullVariantSpec.class, variantIdIfStock);
			}
			return variant;
		}
	}

	public Map<String, Boolean> getOptionState() {
		return optionState;
	}

	public Map<String, HullVariantSpec> getVariantMap() {
		return variantMap;
	}
	
	
}
