// Stand-in for the game API's ship variant.
package com.fs.starfarer.api.combat;

public interface ShipVariantAPI {
	public void setWingId(int index, String wingId);
	public void clearSlot(String slotId);
}
