// Stand-in for the engine's battle group manager of one side: makes the side's battle groups,
// moves members between them and advances them each frame.
package com.fs.starfarer.combat;

import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;

import java.util.ArrayList;
import java.util.List;

public class BattleGroupManager {

	private int fleetId;
	private List<BattleGroup> groups = new ArrayList<BattleGroup>();

	public BattleGroupManager(int fleetId) {
		this.fleetId = fleetId;
	}

	public BattleGroup createGroup(int priority) {
		BattleGroup group = new BattleGroup(this, fleetId, priority);
		groups.add(group);
		return group;
	}

	/**
	 * A group of its own for one member; it is unprioritized (-1), so a RETREAT given to it is queued
	 * instead of splitting the group again. The member goes in without addMember's default ENGAGE,
	 * which would spend a command point the caller's own order needs.
	 */
	public BattleGroup createGroupFor(CombatFleetMember member) {
		BattleGroup group = createGroup(-1);
		group.getMembers().add(member);
		return group;
	}

	/** The group the member is in, or null. */
	public BattleGroup getGroupOf(CombatFleetMember member) {
		for (BattleGroup group : groups) {
			if (group.getMembers().contains(member)) return group;
		}
		return null;
	}

	public void removeFromGroups(CombatFleetMember member) {
		for (BattleGroup group : groups) {
			if (group.getMembers().contains(member)) group.removeMember(member);
		}
	}

	/** Puts the member in the first prioritized group with room, making a new one when all are full. */
	public BattleGroup addToGroup(CombatFleetMember member) {
		for (BattleGroup group : groups) {
			if (!group.isUnprioritized() && group.addMember(member)) return group;
		}
		BattleGroup group = createGroup(groups.size());
		group.addMember(member);
		return group;
	}

	public List<BattleGroup> getGroups() {
		return groups;
	}

	public void advance(float amount) {
		for (BattleGroup group : new ArrayList<BattleGroup>(groups)) {
			group.advance(amount);
		}
	}
}
