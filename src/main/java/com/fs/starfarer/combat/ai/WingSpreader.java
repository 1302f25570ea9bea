/*
 * Computes a spread direction for a fighter wing's leader that moves it away from nearby wings and
 * off the line between its carrier and its maneuver target. Other code reads the result through
 * getSpreadAngle, isSpreading and getSpreadStrength. The constructor forces the interval to
 * elapse, so the first advance evaluates at once. When spreading ends, FINISHED_SPREADING is set
 * for a random 2 to 4 seconds, and while that flag is set the spreader reports not spreading.
 */
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;
import com.fs.util.GeometryUtil;

import org.lwjgl.util.vector.Vector2f;

public class WingSpreader {

	private Ship ship;
	private FighterWing wing;
	private IntervalTracker interval = new IntervalTracker(0.25f, 0.5f);
	private final ShipwideAIFlags flags;
	private final AIContext aiContext;
	private boolean spreading = false;
	private float spreadAngle = 0f;
	private float spreadStrength = 0f;
	
	public WingSpreader(Ship ship, ShipwideAIFlags flags, AIContext aiContext) {
		this.ship = ship;
		this.flags = flags;
		this.aiContext = aiContext;
		// Captured once at construction; a ship without a wing never spreads.
		this.wing = ship.getWing();
		interval.forceIntervalElapsed();
	}
	
	public void advance(float amount) {
		if (flags.hasFlag(AIFlags.FINISHED_SPREADING)) {
			spreading = false;
			return;
		}
		if (wing == null) return;
		interval.advance(amount);
		if (!interval.intervalElapsed()) return;
		
		// Only the wing leader computes a direction; other members keep their previous values.
		if (!wing.isLeader(ship)) return;
		
		CombatFleetManager friendlyFM = CombatEngine.getInstance().getFleetManager(ship.getOriginalOwner());
		CombatFleetManager enemyFM = CombatEngine.getInstance().getEnemyFleetManager(ship.getOriginalOwner());
		
		float range = 300f;
		
		Vector2f loc = ship.getLocation();
		Vector2f totalRepulsion = new Vector2f();
		float maxWeight = 0f;
		for (CombatFleetManager.CombatFleetMember member : friendlyFM.getDeployed()) {
			if (!member.isFighterWing()) continue;
			if (member.getWingIfFighter() == wing ||
					AIUtils.areAllied(member.getWingIfFighter().getLeader(), ship.getWing().getLeader())) continue;
			Vector2f o = member.getLocation();
			float dist = Utils.distance(loc, o);
			if (dist > range) continue;
			
			// Repulsion falls off linearly with distance and points from the other wing toward
			// this ship. A wing 75 away gives 1 - 75/300 = 0.75.
			float repulsionFactor = 1f - (dist / range);
			if (repulsionFactor < 0f) repulsionFactor = 0f;
			if (repulsionFactor > 1f) repulsionFactor = 1f;
			if (repulsionFactor <= 0f) continue;
			// maxWeight keeps the strongest single push, and that value, not the length of the
			// summed vector, becomes the spread strength.
			if (repulsionFactor > maxWeight) maxWeight = repulsionFactor;
			
			Vector2f repulsion = Utils.angleToVector(Utils.angleTowards(o, loc));
			repulsion.scale(repulsionFactor);
			
			Vector2f.add(totalRepulsion, repulsion, totalRepulsion);
		}
		
		Ship shipTarget = null;
		if (flags.getCustom(AIFlags.MANEUVER_TARGET) instanceof Ship) {
			shipTarget = (Ship) flags.getCustom(AIFlags.MANEUVER_TARGET);
		}
		
		boolean shouldFollowLeader = false;
		wing.getSpec().isInterceptor();
		
		// keep clear of the line between the carrier and the target
		if (!shouldFollowLeader && wing.getSourceShip() != null &&
				ship.getAIFlags().getCustom(AIFlags.MANEUVER_TARGET) instanceof Ship) {
			Ship e = wing.getSourceShip();
			Ship t = (Ship) ship.getAIFlags().getCustom(AIFlags.MANEUVER_TARGET);
			// Uses the point GeometryUtil.getIntercept returns for the carrier-to-target line and
			// this ship's location. Within 300 of that point, the ship is pushed away from it with
			// the same linear falloff.
			Vector2f leaderIntercept = GeometryUtil.getIntercept(e.getLocation(), t.getLocation(), loc);
			float targetDist = 300f;
			float d = Utils.distance(loc, leaderIntercept);
			if (d < targetDist) {
				float naturalRepulsionFactor = 1f - (d / targetDist);
				if (naturalRepulsionFactor < 0f) naturalRepulsionFactor = 0f;
				if (naturalRepulsionFactor > 1f) naturalRepulsionFactor = 1f;
				if (naturalRepulsionFactor > 0f) {
					
					if (naturalRepulsionFactor > maxWeight) {
						maxWeight = naturalRepulsionFactor;
					}
					
					Vector2f dragFromLeader = Utils.angleToVector(Utils.angleTowards(leaderIntercept, loc));
					dragFromLeader.scale(naturalRepulsionFactor);
					Vector2f.add(totalRepulsion, dragFromLeader, totalRepulsion);
				}
			}
		}
		
		
		// A near-zero total means there is nothing to avoid. If the wing was spreading,
		// FINISHED_SPREADING is set, which makes later calls return early until it expires.
		if (totalRepulsion.length() < 0.1f) {
			if (spreading) {
				flags.setFlag(AIFlags.FINISHED_SPREADING, 2f + (float) Math.random() * 2f);
			}
			spreading = false;
			return;
		}
		
		// Adds at most 0.005 of random jitter per axis, small next to the minimum length of 0.1,
		// so the angle shifts only slightly.
		totalRepulsion.x += ((float) Math.random() - 0.5f) * 0.01f;
		totalRepulsion.y += ((float) Math.random() - 0.5f) * 0.01f;
		
		spreadStrength = maxWeight;
		spreading = true;
		spreadAngle = Utils.vectorAngle(totalRepulsion);
	}

	/**
	 * The angle of the summed repulsion from the leader's latest evaluation, as returned by
	 * Utils.vectorAngle.
	 */
	public float getSpreadAngle() {
		return spreadAngle;
	}

	public boolean isSpreading() {
		return spreading;
	}

	public float getSpreadStrength() {
		return spreadStrength;
	}
	
}
