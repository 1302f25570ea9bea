// Stand-in for the campaign's crew of one fleet member.
package com.fs.starfarer.campaign.fleet;

public class CrewComposition {
	private float crew;
	public float getCrew() { return crew; }
	public void setCrew(float crew) { this.crew = crew; }
}
