// Stand-in for the campaign fleet's logistics: supply use for repairs, and whether any member
// still needs repairs.
package com.fs.starfarer.campaign.fleet;

public class LogisticsModule {
	private final CampaignFleet fleet;
	private float days;

	public LogisticsModule(CampaignFleet fleet) {
		this.fleet = fleet;
	}
	public static float getRecoverySupplyUsePerDay(FleetMember member) {
		return member.getRepairTracker().getRecoverySuppliesPerDay();
	}
	public void advance(float days) {
		this.days += days;
	}
	public float getElapsedDays() { return days; }
	public boolean repairsNeeded() {
		for (FleetMember member : fleet.getFleetData().getMembers()) {
			if (member.getStatus().needsRepairs()) return true;
		}
		return false;
	}
}
