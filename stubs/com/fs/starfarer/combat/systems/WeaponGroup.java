// Stand-in for the engine's weapon group: a ship's weapons that fire together (or one at a time in
// turn when alternating), whether the group fires at will, and where it aims.
package com.fs.starfarer.combat.systems;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.combat.entities.Ship;

public class WeaponGroup {
	private final Ship ship;
	private final List<ShipWeapon> weapons = new ArrayList<ShipWeapon>();
	private boolean firingAtWill = false;
	private boolean alternating = false;
	private Vector2f fireTarget;

	public WeaponGroup(Ship ship) {
		this.ship = ship;
	}

	public Ship getShip() {
		return ship;
	}

	public List<ShipWeapon> getWeapons() {
		return weapons;
	}

	public void addWeapon(ShipWeapon weapon) {
		weapons.add(weapon);
	}

	public boolean isAlternating() {
		return alternating;
	}

	public void setAlternating(boolean alternating) {
		this.alternating = alternating;
	}

	/** The weapon whose turn it is: the first; null when empty. */
	public ShipWeapon getActiveWeapon() {
		return weapons.isEmpty() ? null : weapons.get(0);
	}

	public boolean isFiringAtWill() {
		return firingAtWill;
	}

	public void toggleOn() {
		firingAtWill = true;
	}

	public void toggleOff() {
		firingAtWill = false;
	}

	public Vector2f getFireTarget() {
		return fireTarget;
	}

	public void setFireTarget(Vector2f fireTarget) {
		this.fireTarget = fireTarget;
	}
}
