/*
 * Drives a flare that wanders in a constant turn while chasing the nearest enemy missile. It also
 * repeatedly tries to pull nearby enemy guided missiles onto itself. A random start delay of 0.5
 * to 1 second holds back steering and retargeting. The decoy sweep runs on every tracker interval
 * from the start. Each enemy missile gets one chance to resist, and a missile that resists is
 * remembered in immune so it is never tried again by this flare.
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.GuidedMissileAI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.lwjgl.util.vector.Vector2f;

public class SeekerFlareAI implements AI, MissileAIPlugin {

	private Missile missile;
	private IntervalTracker tracker = new IntervalTracker(0.05f, 0.1f);
	private float roll;
	private float range;
	private float chance;
	/**
	 * Holds enemy missiles that resisted once. They are skipped for the rest of this flare's life.
	 */
	private Set<CombatEntity> immune = new HashSet<CombatEntity>();
	private float elapsed = 0f;
	private CombatEntity target;
	
	public SeekerFlareAI(Missile missile) {
		this.missile = missile;
		// roll fixes the turn direction for the flare's whole life: above 0.5 it turns left,
		// otherwise right.
		roll = (float)Math.random();
		elapsed = -(float)Math.random() * .5f;
		try {
			// effectRange and effectChance are read from the projectile spec JSON. If either is
			// missing, the JSONException is rethrown wrapped in a RuntimeException, so
			// construction fails.
			range = (float) missile.getSpec().getData().getJSON().getDouble("effectRange");
			chance = (float) missile.getSpec().getData().getJSON().getDouble("effectChance");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	
	public void advance(float dt) {
		if (missile.isFizzling()) {
			return;
		}
		
		elapsed += dt;
		if (elapsed >= 0.5f) {
			if (!isTargetValid()) {
				missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
				if (roll > 0.5f) {
					missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_LEFT, null));
				} else {
					missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_RIGHT, null));
				}
			} else {
				// Even while homing, the fixed roll turn is commanded after turnToward, so the
				// flare weaves instead of flying straight at the lead point.
				Vector2f interceptPoint = AIUtils.getInterceptPoint(missile, 1.5f, target, 50f);
				AIUtils.turnToward(missile, Utils.angleTo(missile.getLocation(), interceptPoint), 10000f);
				if (roll > 0.5f) {
					missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_LEFT, null));
				} else {
					missile.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_RIGHT, null));
				}
				missile.getEngineController().getEngineGlow().pulse();
			}
		}
		tracker.advance(dt);
		if (tracker.intervalElapsed()) {
			if (elapsed >= 0.5f) {
				// The target is replaced with the nearest enemy missile on every interval after
				// the delay, not only when the current target is invalid.
				acquireNewTargetIfNeeded();
			}
			int owner = missile.getOwner();
			
			// The grid query covers a square of side 2 × range around the flare. The exact
			// distance check below trims the results to a circle of radius range.
			Iterator iter =  CombatEngine.getInstance().getAiGridMissiles().getCheckIterator(
					missile.getLocation(),
					range * 2f,	range * 2f);
			
			// divert nearby enemy guided missiles to this flare, unless they resist
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (!(obj instanceof Missile)) continue;
				Missile other = (Missile) obj;
				if (other.getOwner() == owner || other.getOwner() == AIUtils.NEUTRAL_OWNER) continue;
				
				if (other.isFlare()) continue;
				
				if (Utils.distance(missile.getLocation(), other.getLocation()) > range) continue;
				
				if (immune.contains(other)) continue;
				
				if (!(other.getAI() instanceof GuidedMissileAI)) {
					continue;
				}
				
				// Diverting needs both the chance roll to pass and the missile's ECCM roll to
				// fail. For example, with chance 0.3 and ECCM 0.5, a first check diverts with
				// probability 0.3 × 0.5 = 0.15. Otherwise the missile becomes immune. Missiles
				// that are diverted are not added to immune, so they are rolled again on later
				// intervals.
				if ((float) Math.random() > chance || other.getECCMChance() > (float)Math.random()) {
					immune.add(other);
					continue;
				}
				((GuidedMissileAI)other.getAI()).setTarget(missile);
			}
		}
	}

	/**
	 * A target is invalid when it is null, a phased ship, a hulk, no longer in the engine's entity
	 * list, or owned by the flare's side.
	 */
	private boolean isTargetValid() {
		if (target == null) return false;
		
		if (target instanceof Ship && ((Ship)target).isPhased()) {
			return false;
		}
		
		List targetList = CombatEngine.getInstance().getObjects().getList(CombatEntity.class);
		if (target != null && target instanceof Ship && ((Ship) target).isHulk()) return false;
		if (target == null || !targetList.contains(target) || target.getOwner() == missile.getOwner()) {
			return false;
		}
		return true;
	}
	private void acquireNewTargetIfNeeded() {
		target = AIUtils.findTarget(missile.getLocation(), missile.getOwner(),
				CollisionClass.MISSILE_FF, CollisionClass.MISSILE_NO_FF);
	}

	/**
	 * Returns the stored target without checking that it is still valid.
	 */
	public CombatEntity getTarget() {
		return target;
	}

	public void setTarget(CombatEntity target) {
		this.target = target;
		
	}

	public void render() {
	}

}
