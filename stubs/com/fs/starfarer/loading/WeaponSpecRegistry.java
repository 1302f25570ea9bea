// Stand-in for the game's weapon spec registry: looks weapon specs up by id among the loaded
// specs.
package com.fs.starfarer.loading;

import com.fs.starfarer.loading.specs.BaseWeaponSpec;

public class WeaponSpecRegistry {
	public static BaseWeaponSpec getWeaponSpec(String id) {
		return SpecStore.loadSpec(BaseWeaponSpec.class, id);
	}
}
