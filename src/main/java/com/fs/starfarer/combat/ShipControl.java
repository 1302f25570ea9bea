/*
 * Contract for a control bound to a ship and a slot spec, driven by select and advance calls, with
 * cleanup and a toggle query.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.SlotSpec;

public interface ShipControl {

	void cleanup();

	Ship getShip();

	SlotSpec getSlot();

	void select(boolean useOnly, Object event, float effectLevel);

	void advance(boolean fire, Object target, float amount);

	boolean isToggle();

}
