// Stand-in for the game API's campaign clock.
package com.fs.starfarer.api.campaign;

public interface CampaignClockAPI {
	public long getTimestamp();
	public float getElapsedDaysSince(long timestamp);
}
