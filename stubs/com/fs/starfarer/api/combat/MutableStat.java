// Stand-in for the game API's modifiable stat: a base value with flat, percent and multiplier
// modifiers keyed by source id.
package com.fs.starfarer.api.combat;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableStat {
	private float base;
	private final Map<String, Float> flat = new LinkedHashMap<String, Float>();
	private final Map<String, Float> percent = new LinkedHashMap<String, Float>();
	private final Map<String, Float> mult = new LinkedHashMap<String, Float>();

	public MutableStat(float base) {
		this.base = base;
	}

	public float getBaseValue() { return base; }
	public void setBaseValue(float base) { this.base = base; }

	public void modifyFlat(String id, float value) { flat.put(id, value); }
	public void modifyPercent(String id, float value) { percent.put(id, value); }
	public void modifyMult(String id, float value) { mult.put(id, value); }
	public void unmodify(String id) {
		flat.remove(id);
		percent.remove(id);
		mult.remove(id);
	}

	/**
	 * (base + flat) * (1 + percent/100) * each multiplier.
	 */
	public float getModifiedValue() {
		float v = base;
		for (float f : flat.values()) v += f;
		float p = 0f;
		for (float f : percent.values()) p += f;
		v *= 1f + p / 100f;
		for (float f : mult.values()) v *= f;
		return v;
	}
}
