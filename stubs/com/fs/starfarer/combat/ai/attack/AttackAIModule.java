// Stand-in for the engine's attack AI of a ship: the reach of its weapons, an evaluation of each
// weapon group, and each frame the target its groups that fire at will are pointed at.
package com.fs.starfarer.combat.ai.attack;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.ai.AIContext;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.prototype.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class AttackAIModule {
	/** Ship weapon groups are numbered 0 to 4. */
	public static final int MAX_GROUPS = 5;

	private final Ship ship;
	private final ShipwideAIFlags flags;
	private final Map<WeaponGroup, WeaponEvaluation> evaluations = new LinkedHashMap<WeaponGroup, WeaponEvaluation>();

	/**
	 * Evaluates each weapon group: the first is the primary, a group of missiles only is
	 * non-essential, and its flux cost is what one volley of all its weapons costs.
	 */
	public AttackAIModule(Ship ship, ShipwideAIFlags flags) {
		this.ship = ship;
		this.flags = flags;
		for (int i = 0; i < MAX_GROUPS; i++) {
			WeaponGroup g = ship.getWeaponGroup(i);
			if (g == null) continue;
			boolean missilesOnly = !g.getWeapons().isEmpty();
			float flux = 0f;
			for (ShipWeapon w : g.getWeapons()) {
				if (w.getType() != WeaponAPI.WeaponType.MISSILE) missilesOnly = false;
				flux += w.getFluxCostToFire();
			}
			evaluations.put(g, new WeaponEvaluation(i, evaluations.isEmpty(), missilesOnly, flux));
		}
	}

	public Map<WeaponGroup, WeaponEvaluation> getEvaluations() { return evaluations; }
	public WeaponEvaluation getEvaluation(WeaponGroup group) { return evaluations.get(group); }

	private float range(boolean missiles) {
		float range = 0f;
		for (WeaponGroup g : evaluations.keySet()) {
			for (ShipWeapon w : g.getWeapons()) {
				if (!missiles && w.getType() == WeaponAPI.WeaponType.MISSILE) continue;
				range = Math.max(range, w.getRange());
			}
		}
		return range;
	}

	/** The longest reach of any weapon. */
	public float getRange() { return range(true); }
	public float getMaxRange() { return range(true); }
	public float getEngagementRange() { return range(true); }
	/** The longest reach of the guns (missiles left out), or of any weapon when there are only missiles. */
	public float getOptimalRange() { float r = range(false); return r > 0 ? r : range(true); }
	public float getAttackRange() { return getOptimalRange(); }
	public float getEffectiveRange() { return getOptimalRange(); }
	/** Half the guns' reach. */
	public float getStandoffRange() { return getOptimalRange() * 0.5f; }
	public boolean isShipVelocityRelevant() { return false; }
	public boolean shouldConsiderVelocity() { return false; }

	/** Points each group that fires at will at the target while it is within the group's reach. */
	public void advance(float amount, AIContext context, Vector2f target) {
		for (WeaponGroup g : evaluations.keySet()) {
			Vector2f fireAt = null;
			if (target != null && g.isFiringAtWill()) {
				float dist = Utils.getDistance(ship.getLocation(), target);
				for (ShipWeapon w : g.getWeapons()) {
					if (w.getRange() >= dist) fireAt = target;
				}
			}
			g.setFireTarget(fireAt);
		}
	}
}
