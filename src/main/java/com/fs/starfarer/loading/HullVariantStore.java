/*
 * Keeps a static registry of hull variant specs keyed by variant id, and loads, saves and deletes
 * the variant files that missions use under the user data folder. Loading fills the registry from
 * the shared mission folder first and then from each mission's own folder. Saving clones a spec,
 * registers the clone with overwrite allowed and writes it out as indented JSON. Lookups fall back
 * to the campaign engine's saved variants when the registry lacks an id.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.title.missions.Mission;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class HullVariantStore {

	private static Logger log = Logger.getLogger(HullVariantStore.class);
	/**
	 * Shared by every static method and never cleared except through clear(), so registered
	 * entries live until then.
	 */
	private static Map<String,HullVariantSpec> hullVariantSpecs = new HashMap<String,HullVariantSpec>();
	
	/**
	 * Returns a new list copied from the key set, so callers may change it without touching the
	 * registry.
	 */
	public static List<String> getVariantIds() {
		List<String> ids = new ArrayList<String>();
		ids.addAll(hullVariantSpecs.keySet());
		return ids;
	}
	
	public static void clear() {
		hullVariantSpecs.clear();
	}
	
	public static void addVariant(HullVariantSpec spec) {
		addVariant(spec, false);
	}
	
	public static void addVariant(HullVariantSpec spec, boolean overwrite) {
		String hullVariantId = spec.getHullVariantId();
		// Duplicates are an error unless overwrite is set; in that case the old spec is replaced
		// under the same id.
		if (hullVariantSpecs.containsKey(hullVariantId) && !overwrite) {
			throw new RuntimeException(String.format("Ship hull variant [%s] already exists", hullVariantId));			
		}
		hullVariantSpecs.put(hullVariantId, spec);		
		SpecStore.putSpec(HullVariantSpec.class, hullVariantId, spec);
	}
	
	public static void removeVariant(String variantId) {
		if (!hasVariant(variantId)) return;
		
		HullVariantSpec spec = getVariant(variantId);
		// Stock and empty-hull variants are kept in the registry even when asked to remove them.
		if (spec == null || spec.isStockVariant() || spec.isEmptyHullVariant()) return;
		
		hullVariantSpecs.remove(variantId);
	}
	
	public static HullVariantSpec getVariant(String variantId) {
		return getVariant(variantId, false);
	}
	
	public static HullVariantSpec getVariant(String variantId, boolean allowMissing) {
		// Only the local map is checked here; hasVariant does not see the campaign engine's saved
		// variants that this fallback can return.
		if (!hullVariantSpecs.containsKey(variantId) ) {
			HullVariantSpec hullVariantSavedSpec = CampaignEngine.getInstance().getSavedVariant(variantId);
			// With allowMissing set, an id found in neither place gives null instead of an
			// exception.
			if (hullVariantSavedSpec == null && !allowMissing) {
				throw new RuntimeException(String.format("Ship hull variant [%s] not found!", variantId));
			} else {
				return hullVariantSavedSpec;
			}				
		}

		return hullVariantSpecs.get(variantId);		
	}
	
	public static boolean hasVariant(String variantId) {
		return hullVariantSpecs.containsKey(variantId);		
	}

	public static void loadMissionVariants() throws IOException, JSONException {
		log.info("Loading mission-specific ship designs");
		
		// designs shared by all missions
		String missionVariantFolder = StarfarerSettings.getUserDataDir() + "/missions/variants";
		for (String variantFile : LoadingUtils.listFiles(missionVariantFolder, "variant")) {
			log.info("Loading variant [" + variantFile + "]");
			try {
				JSONObject variantJSON = LoadingUtils.loadJSONFile(variantFile);
				
				// variants that are already registered are not replaced
				String variantId = variantJSON.getString("variantId");
				// The shared folder is read before the mission folders, so when two files carry
				// the same id the first one loaded stays registered.
				if (hasVariant(variantId)) continue;	
				
				HullVariantSpec variant = new HullVariantSpec(variantJSON);
				variant.setSource(VariantSource.MISSION_DESIGN);
				addVariant(variant, false);
			} catch (Exception ex) {
				// A file that fails to parse is logged and skipped, so one bad file does not stop
				// the rest from loading.
				log.warn(ex.getMessage(), ex);
			}
		}
		
		// variants saved in each mission's own folder
		for (Mission m : SpecStore.getMissions()) {
			log.info("Loading saved variants for mission " + m.getId());
			for (String variantFile : LoadingUtils.listFiles(StarfarerSettings.getUserDataDir() + "/missions/" + m.getId(), "variant")) {
				log.info("Loading variant [" + variantFile + "]");
				try {
					JSONObject variantJSON = LoadingUtils.loadJSONFile(variantFile);
					String variantId = variantJSON.getString("variantId");
					if (hasVariant(variantId)) continue;
					HullVariantSpec variant = new HullVariantSpec(variantJSON);
					variant.setSource(VariantSource.MISSION_SAVE);
					variant.setSourceDetail(m.getId());
					addVariant(variant, false);
				} catch (Exception ex) {
					log.warn(ex.getMessage(), ex);
				}
			}			
		}
	}
	
	public static String missionVariantId(Mission m, int num) {
		if (m == null) {
			return "invalid variant id that won't be found and therefore won't get used";
		}
		return "mission_" + m.getId() + "_ship_" + num;
	}

	public static HullVariantSpec saveMissionVariant(HullVariantSpec spec, Mission m, int num, boolean minimized) {
		HullVariantSpec variantClone = spec.clone();
		int i = 0;
		for (String slot : variantClone.getStationModules().keySet()) {
			HullVariantSpec moduleVariant = variantClone.getModuleVariant(slot);
			if (moduleVariant == null) continue;
			// Module variants are saved first under numbers offset by 10000 plus a count of
			// non-null modules; for num 3 with two modules they get 10003 and 10004.
			variantClone.setModuleVariant(slot, saveMissionVariant(moduleVariant, m, num + 10000 + i, false));
			i++;
		}
		if (m != null) {
			variantClone.setHullVariantId(missionVariantId(m, num));
			variantClone.setSource(VariantSource.MISSION_SAVE);
		} else if (!minimized) {
			String name = variantClone.getHullSpec().getHullId() + "_" + Misc.genUID();
			name = "missions_common_" + name;
			variantClone.setHullVariantId(name);
			variantClone.setSource(VariantSource.MISSION_DESIGN);						
		}
		// Registered before the file is written, so a failed write is only logged and the clone
		// still stays in the registry and is returned.
		addVariant(variantClone, true); // overwrite any old variant
		
		try {
			String json = variantClone.toJSONObject().toString(4);
			String dest;
			if (m != null) {
				dest = StarfarerSettings.getUserDataDir() + 
							"/missions/" + m.getId() + "/" + variantClone.getHullVariantId() + ".variant";
			} else {
				dest = StarfarerSettings.getUserDataDir() + 
							"/missions/variants/" + variantClone.getHullVariantId() + ".variant";				
			}
			LoadingUtils.writeTextFile(json, dest, true);
		} catch (JSONException ex) {
			log.error(ex.getMessage(), ex);
		} catch (IOException ex) {
			log.error(ex.getMessage(), ex);
		}
		return variantClone;
	}

	public static void saveStockVariant(HullVariantSpec spec, String path) {
		HullVariantSpec variantClone = spec.clone();
		variantClone.setSource(VariantSource.STOCK);
		// Both the given spec and the clone are tagged as stock.
		spec.setSource(VariantSource.STOCK);
		addVariant(variantClone, true);
		
		try {
			String json = variantClone.toJSONObject().toString(4);
			LoadingUtils.writeTextFile(json, path, true);
		} catch (JSONException ex) {
			log.error(ex.getMessage(), ex);
		} catch (IOException ex) {
			log.error(ex.getMessage(), ex);
		}
	}

	public static void deleteMissionVariants(Mission m) {
		String missionFolder = StarfarerSettings.getUserDataDir() + "/missions/" + m.getId();
		log.info("Looking in " + missionFolder + " for mission variants to delete");
		File dir = new File(missionFolder);
		// A missing, non-directory or read-only folder ends the call before any registry entries
		// are touched.
		if (!dir.exists() || !dir.isDirectory() || !dir.canWrite()) return;
		File[] files = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Names holding parent references or path separators are rejected, so only plain
				// .variant files directly inside this folder are deleted.
				if (name.contains("..") || name.contains("/") || name.contains("\\")) return false;
				return name.endsWith(".variant");
			}});
		for (File f : files) {
			if (!f.exists() || !f.isFile() || !f.canWrite()) continue;
			log.info("Removing: " + f.getAbsolutePath());
			f.delete();
		}
		
		// Unregisters the ids numbered 0 to 99 for this mission; removeVariant skips absent, stock
		// and empty-hull ones.
		for (int i = 0; i < 100; i++) {
			String id = missionVariantId(m, i);
			removeVariant(id);
		}
	}
	
	public static void deleteMissionVariant(String id) {
		// The id becomes part of a file path below, so ids holding parent references or separators
		// are refused before anything is changed.
		if (id.contains("..") || id.contains("/") || id.contains("\\")) return;
		if (!hasVariant(id)) return;		
		HullVariantSpec spec = getVariant(id);
		if (spec == null || spec.isStockVariant()) return;
		hullVariantSpecs.remove(id);
		
		// Only the shared variants folder is searched for the file; the registry entry has already
		// been removed at this point.
		String fileName = StarfarerSettings.getUserDataDir() + "/missions/variants/" + id + ".variant";
		File f = new File(fileName);
		if (f.exists() && f.isFile() && f.canWrite()) {
			f.delete();
		}
	}
}
