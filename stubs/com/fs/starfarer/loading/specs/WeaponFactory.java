// Stand-in for the game's weapon factory: makes the weapon for a spec in a slot of a ship.
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.modules.ShipModule;
import com.fs.starfarer.combat.entities.ship.weapons.Weapon;

public class WeaponFactory {
	/** A weapon with unlimited ammo; null when there is no spec. */
	public static ShipModule create(BaseWeaponSpec spec, SystemSlot slot, Ship ship) {
		if (spec == null) return null;
		return new Weapon(spec, slot, ship, Integer.MAX_VALUE);
	}
}
