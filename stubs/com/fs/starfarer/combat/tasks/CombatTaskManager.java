// Stand-in for the engine's combat task manager: keeps one side's tasks in a
// CombatTaskGroupCollection and runs them each update, and completes the player's groups' done orders.
package com.fs.starfarer.combat.tasks;

import com.fs.starfarer.combat.BattleGroup;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.FleetOrder;
import com.fs.starfarer.combat.ai.BasicShipAI;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.prototype.Utils;

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class CombatTaskManager {

	private CombatTaskGroupCollection tasks = new CombatTaskGroupCollection();

	/**
	 * Seconds for the member's ship to reach the target at its top speed; 0 when either has no location.
	 */
	public static float computeEta(CombatFleetMember member, CombatTask.TaskTarget target) {
		Vector2f to = getLocation(target);
		if (member == null || member.getShip() == null || to == null) return 0f;
		float speed = Math.max(1f, member.getShip().getMaxSpeed());
		return Vector2f.sub(to, member.getLocation(), new Vector2f()).length() / speed;
	}

	private static Vector2f getLocation(Object target) {
		if (target instanceof CombatTask.TaskTargetWrapper) target = ((CombatTask.TaskTargetWrapper) target).getTarget();
		if (target instanceof BattleObjective) return ((BattleObjective) target).getLocation();
		if (target instanceof CombatFleetMember) return ((CombatFleetMember) target).getLocation();
		return null;
	}

	public void addTask(CombatTask task) {
		tasks.addTask(task);
	}

	public void removeTask(CombatTask.CombatTaskType type, CombatTask.TaskTarget target) {
		tasks.removeTask(type, target);
	}

	/** The highest-priority task aimed at the target, or null. */
	public CombatTask getTaskForTarget(CombatTask.TaskTarget target) {
		List<CombatTask> list = tasks.getTasksFor(target);
		return list.isEmpty() ? null : list.get(0);
	}

	public CombatTaskGroupCollection getTasks() {
		return tasks;
	}

	/**
	 * Runs the tasks, then completes the current order of each of the player's battle groups that has
	 * done it: a CAPTURE whose objective the group's side now holds, a MOVE whose point the group's
	 * leader has reached.
	 */
	public void advance(float amount) {
		tasks.runAll();
		CombatFleetManager fleet = CombatEngine.getInstance().getFleetManager(CombatEngine.getInstance().getPlayerId());
		if (fleet == null) return;
		for (BattleGroup group : fleet.getGroupManager().getGroups()) {
			FleetOrder order = group.getCurrentOrder();
			if (order == null) continue;
			if (order.getType() == FleetOrder.OrderType.CAPTURE && order.getObjective().getOwner() == group.getFleetId() ||
					order.getType() == FleetOrder.OrderType.MOVE && group.getGroupLeader() != null &&
					Utils.getDistance(order.getTargetLocation(), group.getGroupLeader().getLocation()) <= BasicShipAI.ORDER_ARRIVAL) {
				group.completeCurrentOrder();
			}
		}
	}
}
