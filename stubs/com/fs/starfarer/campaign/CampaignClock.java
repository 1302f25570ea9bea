// Stand-in for the campaign clock: a timestamp in milliseconds of game time, a day being
// MS_PER_DAY, and real seconds turned into days at secondsPerDay.
package com.fs.starfarer.campaign;

import com.fs.starfarer.api.campaign.CampaignClockAPI;

public class CampaignClock implements CampaignClockAPI {
	public static final long MS_PER_DAY = 86400000L;
	private long timestamp;
	private float secondsPerDay = 10f;

	public CampaignClock(long timestamp) {
		this.timestamp = timestamp;
	}
	public long getTimestamp() { return timestamp; }
	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
	public float getSecondsPerDay() { return secondsPerDay; }
	public void setSecondsPerDay(float secondsPerDay) { this.secondsPerDay = secondsPerDay; }

	public float convertToDays(float seconds) {
		return seconds / secondsPerDay;
	}
	public void advance(float days) {
		timestamp += (long) (days * MS_PER_DAY);
	}
	public CampaignClock createClock(long timestamp) {
		CampaignClock clock = new CampaignClock(timestamp);
		clock.secondsPerDay = secondsPerDay;
		return clock;
	}
	public float getElapsedDaysSince(long since) {
		return (timestamp - since) / (float) MS_PER_DAY;
	}
	public int getDay() { return (int) (timestamp / MS_PER_DAY); }
	public String getDateString() {
		return "Day " + getDay();
	}
}
