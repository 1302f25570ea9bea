/*
 * An order for a battle group: a type plus at most one target, which is a fixed location, a fleet
 * member or a battle objective depending on the constructor used. getDescription builds a display
 * string from the type and the target's name, and getTargetLocation resolves the target to a
 * point.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.entities.BattleObjective;

import org.lwjgl.util.vector.Vector2f;

public class FleetOrder {
	private OrderType type;
	private Vector2f location;
	private CombatFleetMember member;
	private BattleObjective objective;
	private BattleGroup group;
	public String getDescription() {
		String name = "";
		
		// A fighter wing has no ship name, so its label is built from the hull name and the
		// variant display name plus " Wing".
		if (member != null) {
			FleetMember m = member.getMember();
			if (m.getType() == FleetMemberType.SHIP) {
				name = m.getShipName();
			} else {
				name = m.getVariant().getHullSpec().getHullName() + " "
					+ m.getVariant().getDisplayName() + " Wing";
			}
		} else if (objective != null) {
			name = objective.getDisplayName();
		}
		
		switch (type) {
		case ATTACK:
			return "Attack " + name;
		case CAPTURE:
			// A capture order on an objective that the group's own fleet already owns reads as
			// "Defend" instead.
			if (objective != null && objective.getOwner() == group.getFleetId()) {
				return "Defend " + name;
			}
			return "Capture " + name;
		case MOVE:
			return "Move to destination";
		case DEFEND:
			return "Defend location";
		case RETREAT:
			return "Retreat";
		case REPAIR_AND_REFIT:
			return "Return to carrier (" + name + ")";
		case ENGAGE:
			return "Search & Destroy";
		}
		return "IDLE";
	}
	
	
	public FleetOrder(BattleGroup group, OrderType type) {
		this.group = group;
		this.type = type;
	}
	public FleetOrder(BattleGroup group, OrderType type, Vector2f location) {
		this.group = group;
		this.type = type;
		this.location = location;
	}
	public FleetOrder(BattleGroup group, OrderType type, CombatFleetMember member) {
		this.group = group;
		this.type = type;
		this.member = member;
	}
	public FleetOrder(BattleGroup group, OrderType type, BattleObjective objective) {
		this.group = group;
		this.type = type;
		this.objective = objective;
	}
	public OrderType getType() {
		return type;
	}
	public Vector2f getFixedLocation() {
		return location;
	}
	public CombatFleetMember getMember() {
		return member;
	}
	public BattleObjective getObjective() {
		return objective;
	}
	
	/**
	 * Checks the fixed location first, then the member's current location, then the objective's;
	 * returns null when the order was built without a target.
	 */
	public Vector2f getTargetLocation() {
		if (location != null) return location;
		if (member != null) return member.getLocation();
		if (objective != null) return objective.getLocation();
		return null;
	}
	
	public static enum OrderType {
		MOVE,
		CAPTURE,
		ATTACK,
		DEFEND,
		ENGAGE,
		RETREAT,
		REPAIR_AND_REFIT,
	}
}
