// Stand-in for the game API's ship-wide AI flags: each flag is set for a duration, with an optional
// custom value, and expires as advance counts the time down.
package com.fs.starfarer.api.combat;

import java.util.EnumMap;
import java.util.Map;

public class ShipwideAIFlags {
	public static enum AIFlags {
		BACKING_OFF,
		BACK_OFF,
		BACK_OFF_MIN_RANGE,
		DELAY_STRIKE_FIRE,
		DO_NOT_AUTOFIRE_NON_ESSENTIAL_GROUPS,
		DO_NOT_USE_FLUX,
		DO_NOT_USE_SHIELDS,
		FINISHED_SPREADING,
		IN_CRITICAL_DPS_DANGER,
		MANEUVER_TARGET,
		PHASE_ATTACK_RUN_FROM_BEHIND_DIST_CRITICAL,
		PHASE_ATTACK_RUN_IN_GOOD_SPOT,
		PREFER_LEFT_BROADSIDE,
		PREFER_RIGHT_BROADSIDE,
		STANDING_OFF_VS_SHIP_ON_MAP_BORDER,
		PURSUING,
	}

	/** The duration of a flag set without one. */
	public static final float DEFAULT_DURATION = 0.1f;

	private final Map<AIFlags, Float> remaining = new EnumMap<AIFlags, Float>(AIFlags.class);
	private final Map<AIFlags, Object> custom = new EnumMap<AIFlags, Object>(AIFlags.class);

	public void setFlag(AIFlags flag) {
		setFlag(flag, DEFAULT_DURATION);
	}

	public void setFlag(AIFlags flag, float duration) {
		setFlag(flag, duration, null);
	}

	public void setFlag(AIFlags flag, float duration, Object customValue) {
		remaining.put(flag, duration);
		custom.put(flag, customValue);
	}

	public void unsetFlag(AIFlags flag) {
		remaining.remove(flag);
		custom.remove(flag);
	}

	public boolean hasFlag(AIFlags flag) {
		return remaining.containsKey(flag);
	}

	public Object getCustom(AIFlags flag) {
		return custom.get(flag);
	}

	public float getFlagDuration(AIFlags flag) {
		Float f = remaining.get(flag);
		return f == null ? 0f : f;
	}

	public void advance(float amount) {
		for (AIFlags flag : AIFlags.values()) {
			Float f = remaining.get(flag);
			if (f == null) continue;
			if (f - amount <= 0f) {
				unsetFlag(flag);
			} else {
				remaining.put(flag, f - amount);
			}
		}
	}
}
