// Stand-in for the campaign's asteroid.
package com.fs.starfarer.campaign;

public class CampaignAsteroid extends BaseToken {
	public CampaignAsteroid(float radius) {
		super("Asteroid", radius);
	}
}
