// Stand-in for the game's raw spec data: the JSON a spec was read from.
package com.fs.starfarer.loading.specs;

import org.json.JSONObject;

public class SpecData {
	private final JSONObject json;

	public SpecData(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJSON() { return json; }
}
