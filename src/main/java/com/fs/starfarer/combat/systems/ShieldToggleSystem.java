/*
 * Makes a ship system raise the ship's shield by issuing a TOGGLE_SHIELD command when the system
 * is used and the shield is off. While the system is active, advanceImpl stops the charge tracker
 * if the shield is off in a step that did not just raise it. The toggledOn flag is shared between
 * useSystem and advanceImpl, and it is cleared after the first active step.
 */
package com.fs.starfarer.combat.systems;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.ShipSystemSpec;

public class ShieldToggleSystem extends BaseShipSystem {

	private ShipShield shield;
	public ShieldToggleSystem(Ship ship, ShipSystemSpec spec) {
		super(ship, spec);
	}

	private boolean toggledOn = false;
	
	@Override
	public void advanceImpl(float amount) {
		shield = ship.getShield();
		
		if (shield == null) return;
		
		if (isActive()) {
			// shield went off without this system raising it
			if (shield.isOff() && !toggledOn) {
				chargeTracker.stopCharging();
			}
			toggledOn = false;
		}
	}
	
	@Override
	protected float getSoundFilterLevelMult() {
		if (shield == null) return 1f;
		// Scales with how much of a full circle the shield covers, so a fully unfolded 180-degree
		// shield gives 0.5.
		return shield.getUnfoldFraction() * shield.getArc() / 360f;
	}

	@Override
	public void useSystem() {
		shield = ship.getShield();
		
		if (shield == null) return;
		
		if (shield.isOff()) {
			toggledOn = true;
			ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TOGGLE_SHIELD, ship.getMouseTarget(), true));
		}
	}

	
	@Override
	public void systemDeactivated() {
		super.systemDeactivated();
		shield = ship.getShield();
		
		if (shield == null) return;
	}
}
