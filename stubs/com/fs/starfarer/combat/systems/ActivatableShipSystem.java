// Stand-in for the engine's activatable ship system: switched on by its ship's USE_SYSTEM command;
// its charge-up, active time, charge-down and cooldown run through BaseShipSystem.
package com.fs.starfarer.combat.systems;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.ShipSystemSpec;

public class ActivatableShipSystem extends BaseShipSystem {
	public ActivatableShipSystem(Ship ship, ShipSystemSpec spec) {
		super(ship, spec);
	}

	@Override
	public void advanceImpl(float amount) {
	}

	@Override
	public void useSystem() {
	}
}
