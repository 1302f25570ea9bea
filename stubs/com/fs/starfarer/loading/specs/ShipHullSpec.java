// Stand-in for the game's ship hull spec: holds its id and engine spec.
package com.fs.starfarer.loading.specs;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;

public class ShipHullSpec {
	private final String hullId;
	private final EngineSpec engineSpec;

	public ShipHullSpec(String hullId, EngineSpec engineSpec) {
		this.hullId = hullId;
		this.engineSpec = engineSpec;
	}

	public String getHullId() {
		return hullId;
	}

	public EngineSpec getEngineSpec() {
		return engineSpec;
	}

	private HullSize hullSize = HullSize.FRIGATE;

	public HullSize getHullSize() {
		return hullSize;
	}

	public void setHullSize(HullSize hullSize) {
		this.hullSize = hullSize;
	}

	private final java.util.List<SystemSlot> systemSlots = new java.util.ArrayList<SystemSlot>();

	/** The mounts of the ship system's own weapons. */
	public java.util.List<SystemSlot> getSystemSlots() {
		return systemSlots;
	}

	private final java.util.List<WeaponSlotSpec> weaponSlots = new java.util.ArrayList<WeaponSlotSpec>();

	/** The hull's weapon mounts. */
	public java.util.List<WeaponSlotSpec> getWeaponSlots() {
		return weaponSlots;
	}

	private String hullName;

	/** The hull's display name; its id until one is set. */
	public String getHullName() {
		return hullName == null ? hullId : hullName;
	}

	public void setHullName(String hullName) {
		this.hullName = hullName;
	}

	private String baseHullId;
	private int ordnancePoints;
	/** A hull is a base hull unless it is a skin of another. */
	public boolean isBaseHull() { return baseHullId == null || baseHullId.equals(hullId); }
	public String getBaseHullId() { return baseHullId == null ? hullId : baseHullId; }
	public void setBaseHullId(String baseHullId) { this.baseHullId = baseHullId; }
	public int getOrdnancePoints(Object stats) { return ordnancePoints; }
	public void setOrdnancePoints(int ordnancePoints) { this.ordnancePoints = ordnancePoints; }

	private ShieldSpec shieldSpec = new ShieldSpec(com.fs.starfarer.api.combat.ShieldAPI.ShieldType.NONE);
	public ShieldSpec getShieldSpec() { return shieldSpec; }
	public void setShieldSpec(ShieldSpec shieldSpec) { this.shieldSpec = shieldSpec; }
}
