// Stand-in for the engine's combat task: a task type aimed at a target with a priority, run each
// update by the task manager; holds what it is given.
package com.fs.starfarer.combat.tasks;

import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;

public class CombatTask {

	public static interface TaskTarget {
		CombatFleetMember getAsDFM();
		int getOwner();
		String getDisplayNameForTask();
	}

	/**
	 * Wraps an objective or waypoint handed around as a task target; the owner and name are the wrapped target's.
	 */
	public static class TaskTargetWrapper implements TaskTarget {
		private Object target;
		public TaskTargetWrapper(Object target) {
			this.target = target;
		}
		public Object getTarget() {
			return target;
		}
		public CombatFleetMember getAsDFM() {
			return target instanceof TaskTarget ? ((TaskTarget) target).getAsDFM() : null;
		}
		public int getOwner() {
			return target instanceof TaskTarget ? ((TaskTarget) target).getOwner() : 100;
		}
		public String getDisplayNameForTask() {
			return target instanceof TaskTarget ? ((TaskTarget) target).getDisplayNameForTask() : "";
		}
	}

	public static enum CombatTaskType {
		CAPTURE, ASSAULT, AVOID, CIVILIAN_CRAFT, RALLY_TASK_FORCE, STRIKE_FORCE, RALLY_FIGHTERS,
		CARRIER_GROUP, PATROL, CONTROL, DEFEND, STRIKE, HARASS, INTERCEPT, ENGAGE, LIGHT_ESCORT,
		DESTROYER_ESCORT, FULL_ESCORT, RECON;

		/** The type's name in words, e.g. RALLY_TASK_FORCE -> "Rally task force". */
		public String getDisplayNameForTask() {
			String s = name().replace('_', ' ').toLowerCase();
			return Character.toUpperCase(s.charAt(0)) + s.substring(1);
		}
	}

	public static class TaskSpec {
		private String iconId;
		public TaskSpec(String iconId) {
			this.iconId = iconId;
		}
		public String getIconId() {
			return iconId;
		}
	}

	private CombatTaskType type;
	private TaskTarget target;
	private int priority;
	private boolean urgent;
	private TaskSpec spec;
	private int updates;

	public CombatTask(CombatTaskType type, TaskTarget target, int priority) {
		this.type = type;
		this.target = target;
		this.priority = priority;
		spec = new TaskSpec("task_" + type.name().toLowerCase());
	}

	public CombatTaskType getTaskType() {
		return type;
	}

	public TaskTarget getTaskTarget() {
		return target;
	}

	public int getPriority() {
		return priority;
	}

	public TaskSpec getSpec() {
		return spec;
	}

	public boolean isUrgent() {
		return urgent;
	}

	public void setUrgent(boolean urgent) {
		this.urgent = urgent;
	}

	/** Counts the updates the manager has run; the stand-in task has no other per-frame work. */
	public void update() {
		updates++;
	}

	public int getUpdateCount() {
		return updates;
	}

	public String getDescription() {
		return target == null ? "" : target.getDisplayNameForTask();
	}
}
