/*
 * Keeps the ids of the loaded weapon specs, in load order; the specs themselves are in SpecStore.
 */
package com.fs.starfarer.loading;

import com.fs.starfarer.loading.specs.BaseWeaponSpec;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class WeaponSpecStore {
	private static final Set<String> ids = new LinkedHashSet<String>();

	public static void addSpec(BaseWeaponSpec spec) {
		ids.add(spec.getWeaponId());
		SpecStore.putSpec(BaseWeaponSpec.class, spec.getWeaponId(), spec);
	}

	public static void clear() {
		ids.clear();
	}

	public static List<String> getIds() {
		return new ArrayList<String>(ids);
	}
}
