// Stand-in for the game's damage modifier of a hit profile (only copied here).
package com.fs.starfarer.combat.collision;

public class DamageModifier implements Cloneable {
	@Override
	public DamageModifier clone() {
		try {
			return (DamageModifier) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
