/*
 * Gives a ship system one weapon per system slot of the hull, all built from the weapon id named
 * in the system's spec. The constructor creates each weapon with WeaponFactory, fits it onto the
 * ship and keeps it in a list. Every frame advanceImpl steps the weapons with the trigger off,
 * useSystem steps them with the trigger on at the system's target, and isActive reports whether
 * any of them is firing.
 */
package com.fs.starfarer.combat.systems;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.modules.ShipModule;
import com.fs.starfarer.loading.WeaponSpecRegistry;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.ShipSystemSpec;
import com.fs.starfarer.loading.specs.SystemSlot;
import com.fs.starfarer.loading.specs.WeaponFactory;

import java.util.ArrayList;
import java.util.List;

public class WeaponGroupSystem extends BaseShipSystem {

	private List<SystemSlot> systemSlots;
	private List<ShipWeapon> weapons = new ArrayList<ShipWeapon>();
	
	public WeaponGroupSystem(Ship ship, ShipSystemSpec spec) {
		super(ship, spec);
		systemSlots = ship.getSpec().getHullSpec().getSystemSlots();
		
		BaseWeaponSpec weaponSpec = WeaponSpecRegistry.getWeaponSpec(spec.getWeaponId());
		
		// one weapon per system slot of the hull
		for (SystemSlot slot : systemSlots) {
			// A module that is not a ShipWeapon fails at the cast below with a ClassCastException.
			ShipModule weaponModule = WeaponFactory.create(weaponSpec, slot, ship);
			if (weaponModule == null) {
				throw new RuntimeException("Could not instantiate weapon from spec [" +
				weaponSpec.getClass() + "]");
			}
			
			ship.addFittedModule(weaponModule);
			weapons.add((ShipWeapon) weaponModule);
		}
	}

	public List<ShipWeapon> getWeapons() {
		return weapons;
	}
	
	
	@Override
	public void advanceImpl(float amount) {
		for (ShipWeapon w : weapons) {
			w.advance(false, null, amount);
		}
	}

	@Override
	public void useSystem() {
		for (ShipWeapon w : weapons) {
			// Passes zero time, so this is only a trigger step; time moves on in advanceImpl.
			w.advance(true, targetLoc, 0f);
		}
	}

	
	/**
	 * Returns the first weapon's range, or 500 when the hull has no system slots.
	 */
	public float getWeaponRange() {
		for (ShipWeapon w : weapons) {
			return w.getRange();
		}
		return 500f;
	}

	@Override
	public boolean isActive() {
		for (ShipWeapon w : weapons) {
			if (w.isFiring()) {
				return true;
			}
		}
		return false;
	}
}
