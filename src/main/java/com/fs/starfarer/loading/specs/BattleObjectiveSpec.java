/*
 * Holds one battle objective type read from a JSON row. The id is supplied separately by the
 * caller and is final for the object's life. The constructor requires all six keys and throws
 * JSONException if any is missing or either numeric value is not a number. Setters can later
 * override every value except the id.
 */
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.combat.BattleObjectiveEffect;
import com.fs.starfarer.loading.scripts.ScriptStore;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleObjectiveSpec {
	private String name;
	private String icon;
	private String sprite;
	private float spriteScale;
	private float captureTime;
	private String effectClass;
	private final String id;
	
	public BattleObjectiveSpec(String id, JSONObject row) throws JSONException {
		this.id = id;
		this.name = row.getString("name");
		this.icon = row.getString("icon");
		this.sprite = row.getString("sprite");
		this.spriteScale = (float) row.getDouble("spriteScale");
		this.captureTime = (float) row.getDouble("captureTime");
		this.effectClass = row.getString("effectClass");
	}

	public String getId() {
		return id;
	}
	

	public float getCaptureTime() {
		return captureTime;
	}

	public void setCaptureTime(float captureTime) {
		this.captureTime = captureTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getSprite() {
		return sprite;
	}

	public void setSprite(String sprite) {
		this.sprite = sprite;
	}

	public float getSpriteScale() {
		return spriteScale;
	}

	public void setSpriteScale(float spriteScale) {
		this.spriteScale = spriteScale;
	}
	
	public String getEffectClass() {
		return effectClass;
	}

	public void setEffectClass(String effectClass) {
		this.effectClass = effectClass;
	}
	
	/**
	 * A new effect is created from the class name on every call, so callers never share an
	 * instance; a null class name gives null.
	 */
	public BattleObjectiveEffect getEffect() {
		if (effectClass == null) return null;
		return (BattleObjectiveEffect) ScriptStore.newInstance(effectClass);
	}
}
