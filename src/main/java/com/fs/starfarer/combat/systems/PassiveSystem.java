/*
 * A ship system with no effect of its own: using it and advancing it do nothing, and deactivation
 * only defers to BaseShipSystem.
 */
package com.fs.starfarer.combat.systems;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.ShipSystemSpec;

public class PassiveSystem extends BaseShipSystem {

	private boolean flag = false;
	public PassiveSystem(Ship ship, ShipSystemSpec spec) {
		super(ship, spec);
	}

	@Override
	public void advanceImpl(float amount) {
		if (!isActive()) {
			
		}
	}
	
	@Override
	public void useSystem() {
	}

	@Override
	public void systemDeactivated() {
		super.systemDeactivated();
	}

}
