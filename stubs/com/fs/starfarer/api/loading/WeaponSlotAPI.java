// Stand-in for the game API's weapon slot.
package com.fs.starfarer.api.loading;

public interface WeaponSlotAPI {
	public String getId();
	public float getAngle();
	public float getArc();
	public boolean isHardpoint();
	/** Where the slot lies on the ship, in the world. */
	public org.lwjgl.util.vector.Vector2f computePosition(com.fs.starfarer.api.combat.CombatEntityAPI ship);
	/** The world facing of the middle of the slot's arc. */
	public float computeMidArcAngle(com.fs.starfarer.api.combat.CombatEntityAPI ship);
}
