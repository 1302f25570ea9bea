/*
 * Holds the ship name lists by name source (a faction's naming scheme) and makes ship names from
 * them: a name picked from the source's list, after the fleet's prefix.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.campaign.fleet.FleetMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShipNameStore {
	private static final Map<String, List<String>> names = new HashMap<String, List<String>>();
	private static final Random random = new Random();

	public static void addNames(String source, List<String> list) {
		List<String> existing = names.get(source);
		if (existing == null) {
			existing = new ArrayList<String>();
			names.put(source, existing);
		}
		existing.addAll(list);
	}

	public static void clear() {
		names.clear();
	}

	/**
	 * Picks a name from the source's list with the given Random (its own if null); with no names
	 * for the source, the source itself is used. A non-empty prefix goes in front.
	 */
	public static String generateShipName(FleetMember member, Random r, String prefix, String source) {
		List<String> list = names.get(source);
		String name = source;
		if (list != null && !list.isEmpty()) {
			name = list.get((r != null ? r : random).nextInt(list.size()));
		}
		if (prefix == null || prefix.isEmpty()) return name;
		return prefix + " " + name;
	}
}
