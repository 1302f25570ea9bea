// Stand-in for the engine's combat task manager: keeps one side's tasks in a
// CombatTaskGroupCollection and runs them each update.
package com.fs.starfarer.combat.tasks;

import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.entities.BattleObjective;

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

	public void advance(float amount) {
		tasks.runAll();
	}
}
