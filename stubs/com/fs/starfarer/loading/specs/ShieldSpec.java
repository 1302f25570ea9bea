// Stand-in for the game's shield spec of a hull: the kind of shield it is built with.
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.combat.ShieldAPI;

public class ShieldSpec {
	private final ShieldAPI.ShieldType type;

	public ShieldSpec(ShieldAPI.ShieldType type) {
		this.type = type;
	}

	public ShieldAPI.ShieldType getType() { return type; }
}
