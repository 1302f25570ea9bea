// Stand-in for the game's fuse spec of a proximity-fused projectile: its JSON and its explosion
// effect.
package com.fs.starfarer.loading.specs;

import org.json.JSONObject;

public class FuseSpec {
	private final JSONObject json;
	private final Object effect;

	public FuseSpec(JSONObject json, Object effect) {
		this.json = json;
		this.effect = effect;
	}

	public JSONObject getJson() { return json; }
	public Object getEffect() { return effect; }
}
