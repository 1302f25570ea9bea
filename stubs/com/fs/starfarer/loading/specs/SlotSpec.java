// Stand-in for the game's mount slot spec: where on the hull a weapon or system sits, its facing
// and arc.
package com.fs.starfarer.loading.specs;

import org.lwjgl.util.vector.Vector2f;

public class SlotSpec implements com.fs.starfarer.api.loading.WeaponSlotAPI {
	public static enum SlotType {
		TURRET,
		HARDPOINT,
		HIDDEN,
	}

	private String id;
	private SlotType slotType = SlotType.TURRET;
	private Vector2f location = new Vector2f();
	private float angle;
	private float arc = 360f;
	private boolean decorative;

	public SlotSpec(String id, SlotType slotType, Vector2f location, float angle, float arc) {
		this.id = id;
		this.slotType = slotType;
		this.location.set(location);
		this.angle = angle;
		this.arc = arc;
	}

	public String getId() { return id; }
	public SlotType getSlotType() { return slotType; }
	public void setSlotType(SlotType slotType) { this.slotType = slotType; }
	public Vector2f getLocation() { return location; }
	public float getAngle() { return angle; }
	public float getArc() { return arc; }
	public boolean isDecorative() { return decorative; }
	public void setDecorative(boolean decorative) { this.decorative = decorative; }

	public boolean isHardpoint() { return slotType == SlotType.HARDPOINT; }

	/** The slot's location turned by the ship's facing and moved to the ship's location. */
	public Vector2f computePosition(com.fs.starfarer.api.combat.CombatEntityAPI ship) {
		double rad = Math.toRadians(ship.getFacing());
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		return new Vector2f(ship.getLocation().x + location.x * cos - location.y * sin,
				ship.getLocation().y + location.x * sin + location.y * cos);
	}

	public float computeMidArcAngle(com.fs.starfarer.api.combat.CombatEntityAPI ship) {
		return ship.getFacing() + angle;
	}
}
