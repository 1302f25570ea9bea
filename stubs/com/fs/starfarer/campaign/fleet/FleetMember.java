// Stand-in for the game's fleet member: one ship or wing built from a spec id for a side; holds its
// name, flags, variant, costs and, in the campaign, captain, fleet, crew, repair state and stats.
package com.fs.starfarer.campaign.fleet;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.loading.specs.HullVariantSpec;

public class FleetMember implements com.fs.starfarer.api.fleet.FleetMemberAPI {
	private int owner;
	private String specId;
	private FleetMemberType type;
	private String shipName;
	private boolean flagship;
	private float deploymentPointsCost;
	private HullVariantSpec variant;

	public FleetMember(int owner, String specId, FleetMemberType type) {
		this(owner, specId, type, null);
	}

	public FleetMember(int owner, String specId, FleetMemberType type, String shipName) {
		this.owner = owner;
		this.specId = specId;
		this.type = type;
		this.shipName = shipName;
	}

	public int getOwner() { return owner; }
	public void setOwner(int owner) { this.owner = owner; }
	public String getSpecId() { return specId; }
	public FleetMemberType getType() { return type; }
	public String getShipName() { return shipName; }
	public void setShipName(String shipName) { this.shipName = shipName; }
	public boolean isFlagship() { return flagship; }
	public void setFlagship(boolean flagship) { this.flagship = flagship; }
	public float getDeploymentPointsCost() { return deploymentPointsCost; }
	public void setDeploymentPointsCost(float cost) { this.deploymentPointsCost = cost; }
	public HullVariantSpec getVariant() { return variant; }
	public void setVariant(HullVariantSpec variant) { this.variant = variant; }

	private com.fs.starfarer.api.characters.PersonAPI captain;
	private FleetData fleetData;
	private CrewComposition crewComposition = new CrewComposition();
	private final RepairTracker repairTracker = new RepairTracker();
	private final FleetMemberStatus status = new FleetMemberStatus();
	private final BuffManager buffManager = new BuffManager();
	private final com.fs.starfarer.combat.entities.ship.MutableShipStats stats = new com.fs.starfarer.combat.entities.ship.MutableShipStats();
	private com.fs.starfarer.loading.specs.FighterWingSpec wingSpec;
	private int fleetPointCost;
	private float fuelCapacity, cargoCapacity, minCrew, maxCrew, fuelUse;
	private boolean deployable = true;
	private boolean repairable = true;
	private boolean suspendRepairs;
	private int statUpdates;

	/** True for the empty-slot placeholder. */
	public boolean isNull() { return type == FleetMemberType.NULL; }
	public boolean isFighterWing() { return type == FleetMemberType.FIGHTER_WING; }
	public FleetData getFleetData() { return fleetData; }
	/** The commander of the fleet the member is in; null outside a fleet. */
	public com.fs.starfarer.rpg.Person getFleetCommander() { return fleetData == null ? null : fleetData.getCommander(); }
	public void setFleetData(FleetData fleetData) { this.fleetData = fleetData; }
	public com.fs.starfarer.api.characters.PersonAPI getCaptain() { return captain; }
	public void setCaptain(com.fs.starfarer.api.characters.PersonAPI captain) { this.captain = captain; }
	/**
	 * With updateStats false only the captain changes, and the stub's stat update count stays the
	 * same.
	 */
	public void setCaptain(com.fs.starfarer.api.characters.PersonAPI captain, boolean updateStats) {
		this.captain = captain;
		if (updateStats) updateStats();
	}
	public void setFlagship(boolean flagship, boolean updateStats) {
		setFlagship(flagship);
		if (updateStats) updateStats();
	}
	public FleetMemberStatus getStatus() { return status; }
	public RepairTracker getRepairTracker() { return repairTracker; }
	public BuffManager getBuffManager() { return buffManager; }
	public com.fs.starfarer.combat.entities.ship.MutableShipStats getStats() { return stats; }
	public com.fs.starfarer.loading.specs.ShipHullSpec getHullSpec() { return variant == null ? null : variant.getHullSpec(); }
	public com.fs.starfarer.loading.specs.FighterWingSpec getWingSpec() { return wingSpec; }
	public void setWingSpec(com.fs.starfarer.loading.specs.FighterWingSpec wingSpec) { this.wingSpec = wingSpec; }
	public int getFleetPointCost() { return fleetPointCost; }
	public void setFleetPointCost(int cost) { fleetPointCost = cost; }
	public float getFuelCapacity() { return fuelCapacity; }
	public float getCargoCapacity() { return cargoCapacity; }
	public float getMinCrew() { return minCrew; }
	public float getMaxCrew() { return maxCrew; }
	public float getFuelUse() { return fuelUse; }
	/**
	 * This stub keeps the five values exactly as given; nothing here derives them from the variant
	 * or hull.
	 */
	public void setCapacities(float fuel, float cargo, float minCrew, float maxCrew, float fuelUse) {
		this.fuelCapacity = fuel;
		this.cargoCapacity = cargo;
		this.minCrew = minCrew;
		this.maxCrew = maxCrew;
		this.fuelUse = fuelUse;
	}
	public boolean isMothballed() { return repairTracker.isMothballed(); }
	public CrewComposition getCrewComposition() { return crewComposition; }
	public void setCrewComposition(CrewComposition crew) { crewComposition = crew; }
	public boolean canBeDeployedForCombat() { return deployable && !isMothballed(); }
	public void setDeployable(boolean deployable) { this.deployable = deployable; }
	public boolean canBeRepaired() { return repairable; }
	public void setRepairable(boolean repairable) { this.repairable = repairable; }
	public boolean isSuspendRepairs() { return suspendRepairs; }
	public void setSuspendRepairs(boolean suspend) { suspendRepairs = suspend; }
	/** Recomputes the member's stats from its state; counted, as nothing else here depends on them. */
	public void updateStats() { statUpdates++; }
	/**
	 * In this stub it only raises the same counter as updateStats, so getStatUpdateCount cannot
	 * tell the two calls apart.
	 */
	public void updateOnlyStatsThatCanRelyOnCROrCrew() { statUpdates++; }
	public int getStatUpdateCount() { return statUpdates; }
}
