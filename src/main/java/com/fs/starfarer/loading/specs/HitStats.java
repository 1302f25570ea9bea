/*
 * Carries a labelled hit profile made of armor damage, a min-to-max range, a width and height, and
 * a DamageModifier. An instance can start empty, with only a label, or fully set through the
 * seven-argument constructor, and setters adjust it later. setRange and setSize always write both
 * values of a pair together, and neither checks that min is at most max.
 */
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.combat.collision.DamageModifier;

public class HitStats implements Cloneable {
	
	public HitStats clone() {
		try {
			// The copy gets its own DamageModifier, so changing one copy's modifier leaves the
			// other's untouched; the immutable label string is shared.
			HitStats copy = (HitStats) super.clone();
			if (modifier != null) copy.modifier = modifier.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			// A clone failure surfaces as an unchecked RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}
	
	public HitStats(String label, float minRange, float maxRange, float width, float height, float armorDamage,
					DamageModifier modifier) {
		super();
		this.label = label;
		this.minRange = minRange;
		this.maxRange = maxRange;
		this.width = width;
		this.height = height;
		this.armorDamage = armorDamage;
		this.modifier = modifier;
	}
	
	public HitStats() {}
	
	public HitStats(String label) {
		this.label = label;
	}
	
	private float armorDamage;
	
	private String label;
	
	private float minRange, maxRange;
	
	private float width, height;
	
	private DamageModifier modifier;

	
	public float getArmorDamage() {
		return armorDamage;
	}
	public void setArmorDamage(float armorDamage) {
		this.armorDamage = armorDamage;
	}
	public DamageModifier getModifier() {
		return modifier;
	}
	public void setModifier(DamageModifier modifier) {
		this.modifier = modifier;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public float getMinRange() {
		return minRange;
	}
	public float getMaxRange() {
		return maxRange;
	}
	public float getWidth() {
		return width;
	}
	public float getHeight() {
		return height;
	}
	public void setRange(float min, float max) {
		this.minRange = min;
		this.maxRange = max;
	}
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
}
