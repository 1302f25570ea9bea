/*
 * The game's settings, read at start from data/settings.json (or another file given to load) and
 * looked up by key.
 */
package com.fs.starfarer.settings;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.fs.graphics.Sprite;
import com.fs.graphics.Texture;
import com.fs.graphics.TextureLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class StarfarerSettings {

	private static JSONObject settings = new JSONObject();

	private static final StarfarerSettings instance = new StarfarerSettings();

	public static StarfarerSettings getInstance() {
		return instance;
	}

	/** Whether a critical malfunction may disable a ship's weapon or engine for the rest of the battle; "okToPermanentlyDisable", true if not set. */
	public boolean isOkToPermanentlyDisable(Object ship, Object component) {
		return settings.optBoolean("okToPermanentlyDisable", true);
	}

	/** Seconds at the start of an overload or vent during which weapon cooldowns stand still; "overloadCooldownPauseTime", 0 if not set. */
	public static float getOverloadCooldownPauseTime() {
		return (float) settings.optDouble("overloadCooldownPauseTime", 0);
	}

	/** Whether projectiles push what they hit; "useImpactForces", false if not set. */
	public static boolean useImpactForces() {
		return settings.optBoolean("useImpactForces", false);
	}

	public static void load(String path) throws IOException, JSONException {
		settings = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}

	public static boolean isSoundEnabled() {
		return settings.optBoolean("soundEnabled", false);
	}

	public static boolean isMusicEnabled() {
		return settings.optBoolean("musicEnabled", false);
	}

	/** A missing boolean setting is false. */
	public static boolean getBoolean(String key) {
		return settings.optBoolean(key, false);
	}

	public static float getFloat(String key) {
		try {
			return (float) settings.getDouble(key);
		} catch (JSONException e) {
			throw new RuntimeException("Setting [" + key + "] is not a number", e);
		}
	}

	/** The folder for the player's own files (saved mission variants); the working directory if not set. */
	public static String getUserDataDir() {
		return settings.optString("userDataDir", ".");
	}

	/** Beams are drawn unless the setting "beamsEnabled" is false. */
	public static boolean areBeamsEnabled() {
		return settings.optBoolean("beamsEnabled", true);
	}

	/** The image path listed under "graphics" / category / id; null if not listed. */
	public static String getSpritePath(String category, String id) {
		JSONObject graphics = settings.optJSONObject("graphics");
		JSONObject cat = graphics == null ? null : graphics.optJSONObject(category);
		return cat == null ? null : cat.optString(id, null);
	}

	public static Texture getTexture(String category, String id) {
		return TextureLoader.load(getSpritePath(category, id));
	}

	/** A new sprite of the listed image (a blank one when it is not listed). */
	public static Sprite getSprite(String category, String id) {
		return new Sprite(getTexture(category, id));
	}

	/** A colour listed as [r, g, b] or [r, g, b, a] (0-255); white when not listed. */
	public static java.awt.Color getColor(String key) {
		org.json.JSONArray c = settings.optJSONArray(key);
		if (c == null) return java.awt.Color.white;
		return new java.awt.Color(c.optInt(0), c.optInt(1), c.optInt(2), c.optInt(3, 255));
	}

	public static final String DEFAULT_FONT = "graphics/fonts/victor14.fnt";
	public static final String TOOLTIP_FONT = "graphics/fonts/victor14.fnt";

	public static String getSpriteName(String category, String id) {
		return getSpritePath(category, id);
	}
	public static Sprite loadSprite(String category, String id) {
		return getSprite(category, id);
	}
	/** Campaign travel speed gained per burn level; "speedPerBurnLevel". */
	public static float getSpeedPerBurnLevel() {
		return getFloat("speedPerBurnLevel");
	}
	/** Campaign travel speed before burn levels; "baseTravelSpeed". */
	public static float getBaseTravelSpeed() {
		return getFloat("baseTravelSpeed");
	}
}
