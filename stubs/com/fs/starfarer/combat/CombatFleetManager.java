// Stand-in for the engine's fleet manager of one side: deploys the side's fleet members as ships
// (placed by DeploymentPlacer), groups them in battle groups and keeps the side's command points.
package com.fs.starfarer.combat;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.tasks.CombatTask;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class CombatFleetManager {

	/** One fleet member deployed in the battle, with its ship. */
	public static class CombatFleetMember implements CombatTask.TaskTarget {
		private FleetMember member;
		private Ship ship;

		public CombatFleetMember(FleetMember member, Ship ship) {
			this.member = member;
			this.ship = ship;
		}

		public FleetMember getMember() { return member; }
		private boolean ally;
		/** True for an allied (not the player's own) member on the player's side. */
		public boolean isAlly() { return ally; }
		public void setAlly(boolean ally) { this.ally = ally; }
		public Ship getShip() { return ship; }
		public Vector2f getLocation() { return ship.getLocation(); }
		public boolean isFighterWing() { return member != null && member.getType() != FleetMemberType.SHIP; }
		public int getOwner() { return ship.getOwner(); }
		/** The ship's wing when the member is a fighter wing, else null. */
		public com.fs.starfarer.combat.ai.FighterWing getWingIfFighter() { return isFighterWing() ? ship.getWing() : null; }
		public CombatFleetMember getAsDFM() { return this; }
		public String getDisplayNameForTask() { return member == null ? "" : member.getShipName(); }
	}

	private int owner;
	private List<CombatFleetMember> deployed = new ArrayList<CombatFleetMember>();

	private FadeCounter orderManager;
	private DeploymentPlacer placer = new DeploymentPlacer(this);
	private BattleGroupManager groupManager;

	public CombatFleetManager(int owner) {
		this(owner, 0);
	}

	/** commandPoints: the order charges the side starts with (they refill over time). */
	public CombatFleetManager(int owner, int commandPoints) {
		this.owner = owner;
		orderManager = new FadeCounter(commandPoints);
		groupManager = new BattleGroupManager(owner);
	}

	public int getOwner() { return owner; }
	public List<CombatFleetMember> getDeployed() { return deployed; }
	public FadeCounter getOrderManager() { return orderManager; }
	public DeploymentPlacer getDeploymentPlacer() { return placer; }
	public BattleGroupManager getGroupManager() { return groupManager; }

	public CombatFleetMember getDeployedFleetMember(Ship ship) {
		for (CombatFleetMember m : deployed) {
			if (m.getShip() == ship) return m;
		}
		return null;
	}

	private com.fs.starfarer.api.fleet.FleetGoal goal = com.fs.starfarer.api.fleet.FleetGoal.ATTACK;
	public com.fs.starfarer.api.fleet.FleetGoal getGoal() { return goal; }
	public void setGoal(com.fs.starfarer.api.fleet.FleetGoal goal) { this.goal = goal; }

	/**
	 * Deploys the member's ship: the first one where it is, each later one in the first free slot
	 * beside the first (left where it is when no slot is free). It joins a battle group, whose first
	 * order spends a command point.
	 */
	public CombatFleetMember deploy(FleetMember member, Ship ship) {
		CombatFleetMember dfm = new CombatFleetMember(member, ship);
		if (!deployed.isEmpty()) {
			DeploymentPlacer.PlacementSlot slot = placer.findDeploymentSlot(dfm, deployed.get(0));
			if (slot != null) ship.getLocation().set(slot.position);
		}
		deployed.add(dfm);
		CombatEngine.getInstance().addObject(ship);
		groupManager.addToGroup(dfm);
		return dfm;
	}

	public void advance(float amount) {
		orderManager.advance(amount);
		groupManager.advance(amount);
	}
}
