// Stand-in for the game's hull variant spec: id, hull, source, modules (read from and written to
// JSON) and, for the refit, hull mods, weapons by slot and wings by bay.
package com.fs.starfarer.loading.specs;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.loading.ShipHullSpecStore;

/**
 * Only variantId, hullId, emptyHullVariant, source and nested modules pass both ways through JSON.
 * The JSON constructor also reads displayName, which toJSONObject never writes, and hull mods,
 * weapons, wings and flags live only in memory. A module slot holding null is left out of the
 * JSON. clone copies each collection but shares the module variants and weapon specs inside them.
 * Hull, mod and wing specs are looked up by id on each call, and getAllMods skips ids with no
 * registered spec. setWingId pads the bay list with nulls up to the index, and getNonBuiltInWings
 * returns every non-null wing id.
 */
public class HullVariantSpec implements Cloneable, com.fs.starfarer.api.combat.ShipVariantAPI {
	private String hullVariantId;
	private String hullId;
	private boolean emptyHullVariant;
	private VariantSource source;
	private String sourceDetail;
	private Map<String, HullVariantSpec> modules = new LinkedHashMap<String, HullVariantSpec>();

	/** Reads variantId, hullId, the optional emptyHullVariant flag and source, and nested module variants. */
	public HullVariantSpec(JSONObject json) throws JSONException {
		hullVariantId = json.getString("variantId");
		hullId = json.getString("hullId");
		displayName = json.optString("displayName", "");
		emptyHullVariant = json.optBoolean("emptyHullVariant", false);
		if (json.has("source")) source = VariantSource.valueOf(json.getString("source"));
		JSONObject mods = json.optJSONObject("modules");
		if (mods != null) {
			for (Iterator<?> it = mods.keys(); it.hasNext();) {
				String slot = (String) it.next();
				modules.put(slot, new HullVariantSpec(mods.getJSONObject(slot)));
			}
		}
	}

	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("variantId", hullVariantId);
		json.put("hullId", hullId);
		if (emptyHullVariant) json.put("emptyHullVariant", true);
		if (source != null) json.put("source", source.name());
		if (!modules.isEmpty()) {
			JSONObject mods = new JSONObject();
			for (Map.Entry<String, HullVariantSpec> e : modules.entrySet()) {
				if (e.getValue() != null) mods.put(e.getKey(), e.getValue().toJSONObject());
			}
			json.put("modules", mods);
		}
		return json;
	}

	@Override
	public HullVariantSpec clone() {
		try {
			HullVariantSpec copy = (HullVariantSpec) super.clone();
			copy.modules = new LinkedHashMap<String, HullVariantSpec>(modules);
			copy.hullMods = new java.util.LinkedHashSet<String>(hullMods);
			copy.suppressedMods = new java.util.LinkedHashSet<String>(suppressedMods);
			copy.weapons = new LinkedHashMap<String, BaseWeaponSpec>(weapons);
			copy.builtInSlots = new java.util.HashSet<String>(builtInSlots);
			copy.wings = new java.util.ArrayList<String>(wings);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public String getHullVariantId() {
		return hullVariantId;
	}

	public void setHullVariantId(String hullVariantId) {
		this.hullVariantId = hullVariantId;
	}

	public boolean isStockVariant() {
		return source == VariantSource.STOCK;
	}

	public boolean isEmptyHullVariant() {
		return emptyHullVariant;
	}

	public void setSource(VariantSource source) {
		this.source = source;
	}

	public void setSourceDetail(String sourceDetail) {
		this.sourceDetail = sourceDetail;
	}

	public Map<String, HullVariantSpec> getStationModules() {
		return modules;
	}

	public HullVariantSpec getModuleVariant(String slot) {
		return modules.get(slot);
	}

	public void setModuleVariant(String slot, HullVariantSpec variant) {
		modules.put(slot, variant);
	}

	/** The hull spec registered under this variant's hull id, or null. */
	public ShipHullSpec getHullSpec() {
		return ShipHullSpecStore.findSpec(hullId);
	}

	private java.util.Set<String> hullMods = new java.util.LinkedHashSet<String>();
	private java.util.Set<String> suppressedMods = new java.util.LinkedHashSet<String>();
	private Map<String, BaseWeaponSpec> weapons = new LinkedHashMap<String, BaseWeaponSpec>();
	private java.util.Set<String> builtInSlots = new java.util.HashSet<String>();
	private java.util.List<String> wings = new java.util.ArrayList<String>();
	private boolean goalVariant;
	private String displayName;

	public HullVariantSpec(String hullVariantId, String hullId) {
		this.hullVariantId = hullVariantId;
		this.hullId = hullId;
	}
	public VariantSource getSource() { return source; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public boolean isGoalVariant() { return goalVariant; }
	public void setGoalVariant(boolean goalVariant) { this.goalVariant = goalVariant; }

	public java.util.Collection<String> getHullMods() { return hullMods; }
	public void addMod(String id) { hullMods.add(id); }
	/** The specs of the hull mods, as registered in SpecStore. */
	public java.util.Collection<HullModSpec> getAllMods() {
		java.util.List<HullModSpec> result = new java.util.ArrayList<HullModSpec>();
		for (String id : hullMods) {
			HullModSpec spec = com.fs.starfarer.loading.SpecStore.getSpec(HullModSpec.class, id);
			if (spec != null) result.add(spec);
		}
		return result;
	}
	public java.util.Collection<String> getSuppressedMods() { return suppressedMods; }
	public void addSuppressedMod(String id) { suppressedMods.add(id); }

	public void addWeapon(String slotId, BaseWeaponSpec spec) { weapons.put(slotId, spec); }
	public void addBuiltInWeapon(String slotId, BaseWeaponSpec spec) {
		weapons.put(slotId, spec);
		builtInSlots.add(slotId);
	}
	public BaseWeaponSpec getWeaponSpec(String slotId) { return weapons.get(slotId); }
	public void clearSlot(String slotId) { weapons.remove(slotId); }
	public java.util.List<String> getNonBuiltInWeaponSlots() {
		java.util.List<String> result = new java.util.ArrayList<String>();
		for (String slot : weapons.keySet()) if (!builtInSlots.contains(slot)) result.add(slot);
		return result;
	}
	public void setWingId(int index, String wingId) {
		while (wings.size() <= index) wings.add(null);
		wings.set(index, wingId);
	}
	public String getWingId(int index) { return index < wings.size() ? wings.get(index) : null; }
	/** The wing's spec as registered in SpecStore, or null for an empty bay. */
	public FighterWingSpec getWing(int index) {
		String id = getWingId(index);
		return id == null ? null : com.fs.starfarer.loading.SpecStore.getSpec(FighterWingSpec.class, id);
	}
	public java.util.List<String> getNonBuiltInWings() {
		java.util.List<String> result = new java.util.ArrayList<String>();
		for (String id : wings) if (id != null) result.add(id);
		return result;
	}
	public java.util.List<String> getModuleSlots() { return new java.util.ArrayList<String>(modules.keySet()); }

	private boolean nonCombat;
	/** A variant with nothing to fight with (a freighter, a tanker). */
	public boolean isNonCombat() { return nonCombat; }
	public void setNonCombat(boolean nonCombat) { this.nonCombat = nonCombat; }
}
