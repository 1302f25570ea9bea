/*
 * Reads a table of named star system positions from a JSON file and looks up one position as a
 * two-component vector; load must run before any lookup.
 */
package com.fs.starfarer.loading;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lwjgl.util.vector.Vector2f;

public class StarSystemLocations {
	private static JSONObject starSystemLocations;
	public static void load(String file) throws IOException, JSONException {
		JSONObject data = LoadingUtils.loadJSON(file);
		starSystemLocations = data.getJSONObject("starSystemLocations");
	}
	
	public static Vector2f getStarSystemLocation(String name) {
		// An unknown name gives null; a known name must map to an array holding x then y.
		if (!starSystemLocations.has(name)) return null;
		try {
			JSONArray arr = starSystemLocations.getJSONArray(name);
			return new Vector2f((float)arr.getDouble(0), (float)arr.getDouble(1));
		} catch (JSONException e) {
			// A malformed entry surfaces as an unchecked exception.
			throw new RuntimeException(e);
		}
	}
}
