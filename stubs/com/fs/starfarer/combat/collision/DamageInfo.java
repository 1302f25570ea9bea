// Stand-in for the game's weapon damage spec (damage amount and type of a shot).
package com.fs.starfarer.combat.collision;

import com.fs.starfarer.api.combat.DamageType;

public class DamageInfo implements Cloneable {
	private float damage;
	private boolean dps;
	private DamageType type = DamageType.OTHER;
	private float multiplier = 1f;

	public DamageInfo() {
	}

	public DamageInfo(float damage, boolean dps, DamageType type) {
		this.damage = damage;
		this.dps = dps;
		this.type = type;
	}

	public float getDamage() { return damage; }
	public void setDamage(float damage) { this.damage = damage; }
	public boolean isDps() { return dps; }
	public void setDps(boolean dps) { this.dps = dps; }
	public DamageType getType() { return type; }
	public void setType(DamageType type) { this.type = type; }
	public float getMultiplier() { return multiplier; }
	public void setMultiplier(float multiplier) { this.multiplier = multiplier; }

	@Override
	public DamageInfo clone() {
		try {
			return (DamageInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
