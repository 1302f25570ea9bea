// Stand-in for the game API's bonus applied to a value: flat, percent and multiplier modifiers.
package com.fs.starfarer.api.combat;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatBonus {
	private final Map<String, Float> flat = new LinkedHashMap<String, Float>();
	private final Map<String, Float> percent = new LinkedHashMap<String, Float>();
	private final Map<String, Float> mult = new LinkedHashMap<String, Float>();

	public void modifyFlat(String id, float value) { flat.put(id, value); }
	public void modifyPercent(String id, float value) { percent.put(id, value); }
	public void modifyMult(String id, float value) { mult.put(id, value); }
	public void unmodify(String id) {
		flat.remove(id);
		percent.remove(id);
		mult.remove(id);
	}

	public float computeEffective(float value) {
		float v = value;
		for (float f : flat.values()) v += f;
		float p = 0f;
		for (float f : percent.values()) p += f;
		v *= 1f + p / 100f;
		for (float f : mult.values()) v *= f;
		return v;
	}

	/**
	 * desc is ignored in this stub, unlike the game's StatBonus, which keeps it with the flat
	 * modifier for tooltips.
	 */
	public void modifyFlat(String id, float value, String desc) { flat.put(id, value); }
	public void unmodifyFlat(String id) { flat.remove(id); }
	public void unmodifyPercent(String id) { percent.remove(id); }
	public void unmodifyMult(String id) { mult.remove(id); }
}
