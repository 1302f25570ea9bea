// Stand-in for the campaign's damage status of a fleet member.
package com.fs.starfarer.campaign.fleet;

public class FleetMemberStatus {
	private boolean needsRepairs;
	public boolean needsRepairs() { return needsRepairs; }
	public void setNeedsRepairs(boolean needsRepairs) { this.needsRepairs = needsRepairs; }
}
