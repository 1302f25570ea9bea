// Stand-in for the game API's campaign fleet AI.
package com.fs.starfarer.api.campaign.ai;

public interface CampaignFleetAIAPI {
	public static enum EncounterOption {
		ENGAGE, DISENGAGE, HOLD, HOLD_VS_STRONGER
	}
}
