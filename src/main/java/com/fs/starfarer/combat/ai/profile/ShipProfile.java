/*
 * Reduces a ship to two summary flags, armor weakness and front-heavy armament, which refresh
 * computes from the armor grid and weapon groups; the constructor runs refresh once, while
 * isShieldOn reads the live shield state on every call.
 */
package com.fs.starfarer.combat.ai.profile;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.ArmorGrid;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.starfarer.combat.systems.WeaponGroup;

public class ShipProfile implements ProfileRefreshable {
	
	private Ship ship;
	private boolean armorWeak, frontHeavy;
	
	public ShipProfile(Ship ship) {
		this.ship = ship;
		refresh();
	}

	public boolean isShieldOn() {
		if (ship.getShield() != null && ship.getShield().isOn()) return true;
		return false;
	}
	
	public void refresh() {
		armorWeak = frontHeavy = false;
		ArmorGrid grid = ship.getArmorGrid();
		float armorMax = 0, armorCur = 0;
		// average remaining armor over the damaged cells only
		for (float x = 0; x < grid.getGridWidth(); x++) {
			for (float y = 0; y < grid.getGridHeight(); y++) {
				float frac = grid.getArmorFraction((int)x, (int)y);
				if (frac < 1) {
					armorMax++;
					armorCur += frac;
				}
			}
		}
		
		// Example: damaged cells at 0.2 and 0.6 average 0.4, below 0.5. With no damaged cell, 0/0
		// is NaN and the test is false.
		if (armorCur/armorMax < 0.5f) {
			armorWeak = true;
		}
		
		float fore = 0;
		float other = 0;
		
		// forward-facing narrow-arc weapons with ammo, weighted by size, against all others
		for (int i = 0; i < 5; i++) {
			WeaponGroup group = ship.getWeaponGroup(i);
			if (group == null) continue;
			for (ShipWeapon weapon : group.getWeapons()) {
				if (weapon.getAmmo() > 0 && weapon.getSlot().getAngle() == 0 && weapon.getSlot().getArc() < 30) {
					// Weight is the size ordinal plus one.
					fore += weapon.getSize().ordinal() + 1;
				} else {
					other += weapon.getSize().ordinal() + 1;
				}
			}
		}
		// Forward weight of at least half the rest counts; e.g. fore 3 against other 6 gives 6 >=
		// 6.
		if (fore * 2 >= other) {
			frontHeavy = true;
		}
	}

	public Ship getShip() {
		return ship;
	}

	public boolean isArmorWeak() {
		return armorWeak;
	}

	public boolean isFrontHeavy() {
		return frontHeavy;
	}
}
