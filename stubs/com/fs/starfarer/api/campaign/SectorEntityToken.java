// Stand-in for the game API's entity in a campaign location.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;

import org.lwjgl.util.vector.Vector2f;

public interface SectorEntityToken {
	public Vector2f getLocation();
	public LocationAPI getContainingLocation();
	public MarketAPI getMarket();
	public MemoryAPI getMemoryWithoutUpdate();
	public float getRadius();
	public String getName();
	public boolean isPlayerFleet();
	public boolean isAlive();
}
