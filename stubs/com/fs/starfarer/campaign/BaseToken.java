// Stand-in for the campaign's entity in a location: holds its place, size, name, market and
// memory.
package com.fs.starfarer.campaign;

import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.campaign.rules.Memory;

import org.lwjgl.util.vector.Vector2f;

public class BaseToken implements SectorEntityToken {
	private final Vector2f location = new Vector2f();
	private BaseLocation containingLocation;
	private MarketAPI market;
	private final Memory memory = new Memory();
	private float radius;
	private String name;
	private boolean alive = true;

	public BaseToken(String name, float radius) {
		this.name = name;
		this.radius = radius;
	}
	public Vector2f getLocation() { return location; }
	public void setLocation(float x, float y) { location.set(x, y); }
	public BaseLocation getContainingLocation() { return containingLocation; }
	public void setContainingLocation(BaseLocation location) { containingLocation = location; }
	public MarketAPI getMarket() { return market; }
	public void setMarket(MarketAPI market) { this.market = market; }
	public Memory getMemoryWithoutUpdate() { return memory; }
	public float getRadius() { return radius; }
	public void setRadius(float radius) { this.radius = radius; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	/**
	 * False here, whereas in the game the player's own fleet answers true.
	 */
	public boolean isPlayerFleet() { return false; }
	public boolean isAlive() { return alive; }
	public void setAlive(boolean alive) { this.alive = alive; }
}
