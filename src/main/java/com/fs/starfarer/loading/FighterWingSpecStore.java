/*
 * Keeps a static registry of fighter wing specs keyed by an id the caller supplies, which rejects
 * duplicate ids and, for lookups, either throws or returns null depending on the caller's flag.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.loading.specs.FighterWingSpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FighterWingSpecStore {

	private static Map<String,FighterWingSpec> fighterWingSpecs = new HashMap<String, FighterWingSpec>();
	
	public static void clear() {
		fighterWingSpecs.clear();
	}
	
	/**
	 * The key is the id passed in, not one read from the spec.
	 */
	public static void addSpec(String id, FighterWingSpec spec) {
		if (fighterWingSpecs.containsKey(id)) {
			throw new RuntimeException(String.format("Fighter wing spec [%s] already exists", id));			
		}
		fighterWingSpecs.put(id, spec);		
		SpecStore.putSpec(FighterWingSpec.class, id, spec);
	}
	
	public static FighterWingSpec getSpec(String id) {
		return getSpec(id, false);
	}
	
	public static FighterWingSpec getSpec(String id, boolean allowMissing) {
		// With allowMissing set, an unknown id returns null instead of throwing.
		if (!allowMissing && !fighterWingSpecs.containsKey(id)) {
			throw new RuntimeException(String.format("Fighter wing spec [%s] not found", id));
		}
		return fighterWingSpecs.get(id);		
	}
	
	public static List<String> getIds() {
		// Copies the keys so the returned list can be changed freely.
		List<String> ids = new ArrayList<String>();
		ids.addAll(fighterWingSpecs.keySet()); 
		return ids;
	}
	
	public static boolean hasSpec(String id) {
		return fighterWingSpecs.containsKey(id);
	}
}
