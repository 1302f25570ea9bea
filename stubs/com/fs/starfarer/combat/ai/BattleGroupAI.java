// Stand-in for the engine's battle group AI: follows one group, leads it with its first member,
// keeps the orders it is told of until it is reset and passes them on to the members' ship AIs.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.combat.BattleGroup;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.FleetOrder;

import java.util.ArrayList;
import java.util.List;

public class BattleGroupAI {

	private BattleGroup group;
	private List<FleetOrder> ordersHeard = new ArrayList<FleetOrder>();
	private float elapsed;

	public BattleGroupAI(BattleGroup group) {
		this.group = group;
	}

	public void advance(float amount) {
		elapsed += amount;
	}

	public float getElapsed() {
		return elapsed;
	}

	public CombatFleetMember getGroupLeader() {
		if (group.getMembers().isEmpty()) return null;
		return group.getMembers().get(0);
	}

	public void reset() {
		ordersHeard.clear();
		elapsed = 0;
	}

	/** Keeps the order and passes it on to the members' ship AIs that take orders. */
	public void notifyNewOrderGivenToBattleGroup(FleetOrder order) {
		ordersHeard.add(order);
		for (CombatFleetMember member : group.getMembers()) {
			if (member.getShip() != null && member.getShip().getAI() instanceof Orderable) {
				((Orderable) member.getShip().getAI()).notifyNewOrderGivenToBattleGroup(order);
			}
		}
	}

	public List<FleetOrder> getOrdersHeard() {
		return ordersHeard;
	}
}
