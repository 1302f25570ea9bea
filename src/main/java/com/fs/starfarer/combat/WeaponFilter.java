/*
 * Decides whether a weapon passes two switchable checks: weapons with the STRIKE AI hint, and
 * weapons with range over 4000, are rejected when their flag is off. Both flags start on, so
 * everything passes by default.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.systems.ShipWeapon;

public class WeaponFilter {
	private boolean strikeAllowed = true;
	private boolean longRangeAllowed = true;
	
	public boolean accepts(ShipWeapon weapon) {
		if (weapon.hasAIHint(WeaponAPI.AIHints.STRIKE) && !strikeAllowed) return false;
		// A range of exactly 4000 still passes.
		if (weapon.getRange() > 4000f && !longRangeAllowed) return false;
		return true;
	}
	
	public boolean isStrikeAllowed() {
		return strikeAllowed;
	}
	public void setStrikeAllowed(boolean strikeAllowed) {
		this.strikeAllowed = strikeAllowed;
	}
	public boolean isLongRangeAllowed() {
		return longRangeAllowed;
	}
	public void setLongRangeAllowed(boolean longRangeAllowed) {
		this.longRangeAllowed = longRangeAllowed;
	}
}
