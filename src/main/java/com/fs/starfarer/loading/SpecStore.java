/*
 * Holds the loaded specs by class and id. The music sets are read from a JSON file mapping each set
 * id to its list of tracks, each track becoming an AudioTrackSpec in the set's WeightedSpecPicker.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.loading.specs.WeightedSpecPicker;
import com.fs.starfarer.title.missions.Mission;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecStore {

	private static Logger log = Logger.getLogger(SpecStore.class);

	private static Map<Class<?>, Map<String, Object>> specs = new HashMap<Class<?>, Map<String, Object>>();

	public static synchronized void putSpec(Class<?> type, String id, Object spec) {
		Map<String, Object> byId = specs.get(type);
		if (byId == null) {
			byId = new LinkedHashMap<String, Object>();
			specs.put(type, byId);
		}
		byId.put(id, spec);
	}

	public static synchronized <T> T getSpec(Class<T> type, String id) {
		Map<String, Object> byId = specs.get(type);
		if (byId == null || !byId.containsKey(id)) {
			throw new RuntimeException("Spec of type " + type.getSimpleName() + " [" + id + "] not found");
		}
		return type.cast(byId.get(id));
	}

	/** The spec of the type and id if it has been loaded, else null. */
	public static synchronized <T> T loadSpec(Class<T> type, String id) {
		Map<String, Object> byId = specs.get(type);
		if (byId == null) return null;
		return type.cast(byId.get(id));
	}

	public static synchronized Collection<Mission> getMissions() {
		Collection<Mission> missions = new ArrayList<Mission>();
		Map<String, Object> byId = specs.get(Mission.class);
		if (byId != null) {
			for (Object m : byId.values()) missions.add((Mission) m);
		}
		return missions;
	}

	/** Reads {"setId": [track, ...], ...}; each set replaces any earlier one under its id. */
	public static void loadMusicSets(String file) throws IOException, JSONException {
		JSONObject json = LoadingUtils.loadJSON(file);
		for (Iterator<?> it = json.keys(); it.hasNext();) {
			String id = (String) it.next();
			WeightedSpecPicker picker = new WeightedSpecPicker(id);
			JSONArray tracks = json.getJSONArray(id);
			for (int i = 0; i < tracks.length(); i++) {
				picker.add(new AudioTrackSpec(tracks.getJSONObject(i)));
			}
			putSpec(WeightedSpecPicker.class, id, picker);
			log.info("Loaded music set [" + id + "], " + tracks.length() + " tracks");
		}
	}

	/** Every loaded hull mod spec. */
	public static synchronized Collection<com.fs.starfarer.loading.specs.HullModSpec> getAllHullModSpecs() {
		Collection<com.fs.starfarer.loading.specs.HullModSpec> result = new ArrayList<com.fs.starfarer.loading.specs.HullModSpec>();
		Map<String, Object> byId = specs.get(com.fs.starfarer.loading.specs.HullModSpec.class);
		if (byId != null) {
			for (Object o : byId.values()) result.add((com.fs.starfarer.loading.specs.HullModSpec) o);
		}
		return result;
	}
	/** Descriptions are kept as Description specs under "id_TYPE"; null if none is loaded. */
	public static synchronized com.fs.starfarer.api.loading.Description getDescription(String id, com.fs.starfarer.api.loading.Description.Type type) {
		return loadSpec(com.fs.starfarer.api.loading.Description.class, id + "_" + type.name());
	}
}
