// Stand-in for the campaign fleet's AI: hostility follows the factions; a fleet engages weaker
// fleets, holds against equal ones and disengages from stronger ones, by fleet points.
package com.fs.starfarer.campaign.ai;

import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.campaign.ai.CampaignFleetAIAPI;
import com.fs.starfarer.campaign.JumpPoint;
import com.fs.starfarer.campaign.fleet.CampaignFleet;

public class CampaignFleetAI implements CampaignFleetAIAPI {
	/** A jump point and the destination to take through it. */
	public static class JumpPlan {
		public JumpPoint point;
		public JumpPointAPI.JumpDestination dest;
		public JumpPlan(JumpPoint point, JumpPointAPI.JumpDestination dest) {
			this.point = point;
			this.dest = dest;
		}
	}

	private final CampaignFleet fleet;

	public CampaignFleetAI(CampaignFleet fleet) {
		this.fleet = fleet;
	}
	public boolean isHostileTo(CampaignFleet other) {
		return fleet.getFaction() != null && fleet.getFaction().isHostileTo(other.getFaction());
	}
	public EncounterOption pickEncounterOption(Object context, CampaignFleet other) {
		float mine = fleet.getFleetPoints();
		float theirs = other.getFleetPoints();
		if (mine > theirs) return EncounterOption.ENGAGE;
		if (mine < theirs) return EncounterOption.DISENGAGE;
		return EncounterOption.HOLD;
	}
}
