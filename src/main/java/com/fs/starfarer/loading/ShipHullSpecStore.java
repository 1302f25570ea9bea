/*
 * Keeps a static registry of ship hull specs keyed by id, with a throwing lookup, a null-returning
 * lookup and removal by id.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.loading.specs.ShipHullSpec;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ShipHullSpecStore {

	private static Map<String,ShipHullSpec> shipHullSpecs = new HashMap<String,ShipHullSpec>();
	
	public static void clear() {
		shipHullSpecs.clear();
	}
	
	public static void addSpec(String id, ShipHullSpec spec) {
		if (shipHullSpecs.containsKey(id)) {
			throw new RuntimeException(String.format("Ship hull spec [%s] already exists", id));			
		}
		shipHullSpecs.put(id, spec);		
		SpecStore.putSpec(ShipHullSpec.class, id, spec);
	}
	
	public static ShipHullSpec getSpec(String id) {
		if (!shipHullSpecs.containsKey(id))
		{
			throw new RuntimeException(String.format("Ship hull spec [%s] not found!", id));
		}
		return shipHullSpecs.get(id);		
	}
	
	public static boolean hasSpec(String id) {
		return shipHullSpecs.containsKey(id);
	}
	
	/**
	 * Unlike getSpec, an unknown id gives null here.
	 */
	public static ShipHullSpec findSpec(String id) {
		return shipHullSpecs.get(id);
	}

	public static Collection<String> getIds() {
		// Returns the map's live key set, so it reflects later additions and removing an id from
		// it removes that spec.
		return shipHullSpecs.keySet();
	}

	public static void removeSpec(String id) {
		shipHullSpecs.remove(id);
	}
	
}
