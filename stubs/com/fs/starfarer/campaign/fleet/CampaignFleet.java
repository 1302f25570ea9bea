// Stand-in for the campaign's fleet in space: its faction, fleet data, stats, logistics, AI,
// movement orders and counts. It moves only where its orders are read; nothing here flies it.
package com.fs.starfarer.campaign.fleet;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.campaign.BaseToken;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.Faction;
import com.fs.starfarer.campaign.ai.CampaignFleetAI;

import org.lwjgl.util.vector.Vector2f;

public class CampaignFleet extends BaseToken implements CampaignFleetAPI {
	private Faction faction;
	private final FleetData fleetData;
	private FleetStats stats = new FleetStats();
	private final LogisticsModule logistics = new LogisticsModule(this);
	private CampaignFleetAI ai;
	private boolean aiMode;
	private final Vector2f velocity = new Vector2f();
	private final Vector2f moveDestination = new Vector2f();
	private SectorEntityToken interactionTarget;
	private Object orbit;
	private int numMembers;
	private int fleetSizeCount;

	public CampaignFleet(String factionId, String name, boolean aiMode) {
		super(name, 20f);
		this.faction = CampaignEngine.getInstance().getFaction(factionId);
		this.aiMode = aiMode;
		fleetData = new FleetData(name, factionId);
		fleetData.setFleet(this);
		ai = new CampaignFleetAI(this);
	}
	public Faction getFaction() { return faction; }
	public void setFaction(Faction faction) { this.faction = faction; }
	public FleetData getFleetData() { return fleetData; }
	public FleetStats getStats() { return stats; }
	public void setStats(FleetStats stats) { this.stats = stats; }
	public LogisticsModule getLogistics() { return logistics; }
	public CampaignFleetAI getAI() { return ai; }
	public void setAI(CampaignFleetAI ai) { this.ai = ai; }
	public boolean isAIMode() { return aiMode; }
	public void setAIMode(boolean aiMode) { this.aiMode = aiMode; }
	@Override
	public boolean isPlayerFleet() { return CampaignEngine.getInstance().getPlayerFleet() == this; }
	public CargoData getCargo() { return fleetData.getCargo(); }
	public Vector2f getVelocity() { return velocity; }
	public Vector2f getMoveDestination() { return moveDestination; }
	public void setMoveDestination(float x, float y) { moveDestination.set(x, y); }
	public SectorEntityToken getInteractionTarget() { return interactionTarget; }
	public void setInteractionTarget(SectorEntityToken target) { interactionTarget = target; }
	public Object getOrbit() { return orbit; }
	public void setOrbit(Object orbit) { this.orbit = orbit; }
	public float getFleetPoints() { return fleetData.getFleetPointsUsed(); }
	/** Counts the fleet's members. */
	public void updateCounts() { numMembers = fleetData.getMembersNoSync().size(); }
	/** Counts the non-empty slots. */
	public void updateFleetSizeCount() {
		int n = 0;
		for (FleetMember m : fleetData.getMembersNoSync()) if (!m.isNull()) n++;
		fleetSizeCount = n;
	}
	public int getNumMembersCounted() { return numMembers; }
	public int getFleetSizeCount() { return fleetSizeCount; }
}
