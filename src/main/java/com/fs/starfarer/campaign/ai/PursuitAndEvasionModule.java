/*
 * Steers a campaign fleet toward or away from one hostile target at a time. advance converts
 * elapsed time to days and counts down any ordered pursuit. On each tracker interval it scans the
 * fleet's location for the nearest hostile fleet to engage or flee, asking the owning AI for an
 * encounter option per candidate. The chosen target then sets the move destination: straight at it
 * when pursuing (possibly offset to skirt a same-faction fleet), or 500 units directly away when
 * avoiding. When the target is in another location, computeJumpPlanTo picks a jump point, and the
 * fleet transitions once within 100 units of it.
 */
package com.fs.starfarer.campaign.ai;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.campaign.LocationAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.ai.CampaignFleetAIAPI;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.Hyperspace;
import com.fs.starfarer.campaign.JumpPoint;
import com.fs.starfarer.campaign.fleet.CampaignFleet;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;
import com.fs.util.DoNotObfuscate;

import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class PursuitAndEvasionModule implements DoNotObfuscate {
	
	/**
	 * Whether the current target is being chased or fled; goal is null when the scan has cleared
	 * both goal and target.
	 */
	private static enum Goal implements DoNotObfuscate {
		AVOID,
		PURSUE
	}
	
	private CampaignFleet fleet;
	private final CampaignFleetAI ai;
	
	/**
	 * Advanced in campaign days; the hostile-fleet scan in advance runs only on calls where it
	 * reports an elapsed interval.
	 */
	private IntervalTracker tracker = new IntervalTracker(0.1f, 0.2f);
	
	// the pursue range is scaled by the fleet's movement speed modifier when set
	private float pursueDetectionRange = 350f;
	/**
	 * A hostile fleet is weighed only if it is within this range or the pursue range. To actually
	 * be fled, it must be closer than this one.
	 */
	private float fleeDetectionRange = 350f;
	
	/**
	 * Degrees added to the heading toward the pursued target. It is reset to 0 on every scan and
	 * set again only when a friendly fleet is in the way.
	 */
	private float pursueCourseOffset = 0f;
	/**
	 * Days left on an ordered pursuit. While this is positive and the target is alive, the scan
	 * cannot replace the target with a new pursuit or clear it. A fleet close enough to flee still
	 * overrides it.
	 */
	private float pursueDuration;
	/**
	 * When true, the pursuit only moves toward the target and never makes it the fleet's
	 * interaction target.
	 */
	private boolean followMode = false;
	
	private SectorEntityToken target;
	private Goal goal;
	
	public PursuitAndEvasionModule(CampaignFleet fleet, CampaignFleetAI ai) {
		this.fleet = fleet;
		this.ai = ai;
	}
	
	public SectorEntityToken getTarget() {
		return target;
	}
	
	public CampaignFleetAPI getTargetFleet() {
		if (target instanceof CampaignFleetAPI) {
			return (CampaignFleetAPI) target;
		}
		return null;
	}
	
	public void pursueTarget(SectorEntityToken target, float duration) {
		pursueTarget(target, duration, false);
	}
	/**
	 * goal is set before setTarget so the new target counts as pursued at once. The duration is in
	 * days and is counted down by advance.
	 */
	public void pursueTarget(SectorEntityToken target, float duration, boolean followMode) {
		this.pursueDuration = duration;
		this.followMode = followMode;
		goal = Goal.PURSUE;
		setTarget(target);
	}
	
	/**
	 * Callers set goal themselves before calling this, so goal and target change together.
	 */
	private void setTarget(SectorEntityToken target) {
		if (target != null && this.target != target) {
			if (target.isPlayerFleet() && this.goal != Goal.PURSUE) {
				goal = Goal.AVOID;
			}
		}
		this.target = target;
	}


	/**
	 * Only fleet targets count. A non-fleet entity target reports neither fleeing nor pursuing,
	 * even though advance still moves relative to it.
	 */
	public boolean isFleeing() {
		if (goal == Goal.AVOID && getTargetFleet() != null) return true;
		return false;
	}
	
	public boolean isPursuing() {
		if (goal == Goal.PURSUE && getTargetFleet() != null) return true;
		return false;
	}
	
	/**
	 * Meant to be called every frame. Dead targets are dropped and the pursuit timer checked
	 * before the scan, so an expired or dead pursuit can be replaced on the same call.
	 */
	public void advance(float amount) {
		float days = CampaignEngine.getInstance().getClock().convertToDays(amount);
		
		tracker.advance(days);
		
		// A fleet with any target leaves its orbit, since the code below drives it with move
		// destinations.
		if (isBusy()) {
			if (fleet.getOrbit() != null) {
				fleet.setOrbit(null);
			}
		}
		
		if (target != null && !target.isAlive()) {
			target = null;
		}
		
		// Keeps counting below zero; only the sign matters. Example: a 2-day pursuit advanced 0.5
		// days per call stays locked for the first three calls and is released on the fourth.
		pursueDuration -= days;
		boolean maxedOut = true;
		if (target != null && pursueDuration > 0) {
			maxedOut = false;
			// An active ordered pursuit forces the goal back to PURSUE every call.
			goal = Goal.PURSUE;
		}
		
		if (tracker.intervalElapsed()) {
			List<CampaignFleet> fleets = fleet.getContainingLocation().getObjects().getList(CampaignFleet.class);
			
			CampaignFleet closestFleetToPursue = null;
			CampaignFleet closestFleetToAvoid = null;
			float closestFleetToPursueRange = Float.MAX_VALUE;
			float closestFleetToAvoidRange = Float.MAX_VALUE;
			for (CampaignFleet otherFleet : fleets) {
				if (fleet == otherFleet) continue;
				if (otherFleet.getFleetPoints() <= 0) continue;
				boolean hostile = false;
				// Hostility counts in either direction, so a fleet that only the other side
				// considers hostile is still weighed.
				hostile |= fleet.getAI() != null && fleet.getAI().isHostileTo(otherFleet);
				hostile |= otherFleet.getAI() != null && otherFleet.getAI().isHostileTo(fleet);
				
				if (!hostile) continue;
				
				float distance = Utils.distance(fleet.getLocation(), otherFleet.getLocation());
				
				// A fleet inside only one of the two ranges still gets an encounter option; the
				// range checks after the loop decide what it leads to.
				if (distance > fleeDetectionRange && distance > pursueDetectionRange) continue;
				
				// ENGAGE candidates must also pass isOkToPursue; the nearest ENGAGE and the
				// nearest DISENGAGE fleets are tracked separately.
				CampaignFleetAIAPI.EncounterOption option = ai.pickEncounterOption(null, otherFleet);
				if (option == CampaignFleetAIAPI.EncounterOption.ENGAGE &&
						distance < closestFleetToPursueRange &&
						isOkToPursue(otherFleet)
						) {
					closestFleetToPursue = otherFleet;
					closestFleetToPursueRange = distance;
				} else if (option == CampaignFleetAIAPI.EncounterOption.DISENGAGE &&
							distance < closestFleetToAvoidRange) {
					closestFleetToAvoid = otherFleet;
					closestFleetToAvoidRange = distance;
				} else if (option == CampaignFleetAIAPI.EncounterOption.HOLD &&
						distance < closestFleetToPursueRange &&
						!otherFleet.isPlayerFleet() &&
						isOkToPursue(otherFleet)
						) {
					closestFleetToPursue = otherFleet;
					closestFleetToPursueRange = distance;
				}
			}
			
			pursueCourseOffset = 0;
			if (closestFleetToPursue != null) {
				for (CampaignFleet otherFleet : fleets) {
					if (fleet == otherFleet) continue;
					if (otherFleet == closestFleetToPursue) continue;
					
					// Only same-faction fleets are treated as obstacles to steer around.
					if (otherFleet.getFaction() != fleet.getFaction()) continue;

					float angleTo = Utils.angleBetween(fleet.getLocation(), closestFleetToPursue.getLocation());
					float angleDist = Utils.distance(fleet.getLocation(), closestFleetToPursue.getLocation());
					
					float otherAngleDist = Utils.distance(fleet.getLocation(), otherFleet.getLocation());
					float otherAngle = Utils.angleBetween(fleet.getLocation(), otherFleet.getLocation());
					float dist = Utils.distance(otherFleet.getLocation(), closestFleetToPursue.getLocation());
					
					float diff = Utils.angleDelta(angleTo, otherAngle);
					
					// a friendly fleet is closer and roughly in the way: veer off to one side
					if (otherAngleDist < angleDist && diff < 60) {
						// If turnDirection returns 1 and Math.random gives 0.5, the offset is 45
						// degrees. Each matching friendly fleet overwrites the previous offset, so
						// the last one in the list decides.
						float direction = Utils.turnDirection(otherAngle, angleTo);
						pursueCourseOffset = direction * (30f + 30f * (float) Math.random());
					}
				}
			}
			
			// Fleeing is checked first and ignores maxedOut, so a close threat overrides even an
			// ordered pursuit.
			if (closestFleetToAvoid != null && closestFleetToAvoidRange < fleeDetectionRange) {
				goal = Goal.AVOID;
				setTarget(closestFleetToAvoid);
			} else if (closestFleetToPursue != null && closestFleetToPursueRange < pursueDetectionRange && maxedOut) {
				goal = Goal.PURSUE;
				followMode = false;
				setTarget(closestFleetToPursue);
			} else if (maxedOut) {
				goal = null;
				setTarget(null);
			}
		}
		
		if (target != null) {
			Vector2f dest = target.getLocation();
			// A plan exists only when the target is in another location; the fleet then heads for
			// the plan's jump point instead.
			plan = computeJumpPlanTo(target.getContainingLocation());
			if (plan != null) {
				fleet.setInteractionTarget(plan.point);
				dest = plan.point.getLocation();
				
				float distToJump = Utils.distance(dest, fleet.getLocation());
				if (plan != null && distToJump < 100f) {
					// Within 100 units, the fleet transitions to the plan's destination.
					CampaignEngine.getInstance().doHyperspaceTransition(fleet, plan.point, plan.dest);
				}
				
			}
			
			Vector2f currDest = fleet.getLocation();
			if (goal == Goal.PURSUE) {
				if (pursueCourseOffset != 0) {
					// Copied so the add below writes into a new vector rather than the one
					// returned by getLocation.
					dest = new Vector2f(dest);
					// Rotates the heading while keeping the distance. Example: a target 200 units
					// away at 0 degrees with a 45-degree offset gives a point 200 units away at 45
					// degrees.
					float angle = Utils.angleBetween(fleet.getLocation(), dest);
					Vector2f offset = Utils.vectorFromAngle(angle + pursueCourseOffset);
					offset.scale(Utils.distance(fleet.getLocation(), dest));
					Vector2f.add(fleet.getLocation(), offset, dest);
				}
				fleet.setMoveDestination(dest.x, dest.y);
				if (!followMode) {
					fleet.setInteractionTarget(target);
				}
			} else {
				// Takes the direction from the threat to the fleet and sets a destination 500
				// units further along that line.
				float angle = Utils.angleBetween(dest, currDest);
				Vector2f currDir = Utils.vectorFromAngle(angle);
				currDir.scale(500f);
				Vector2f.add(currDir, currDest, currDir);
				fleet.setMoveDestination(currDir.x, currDir.y);
			}
		} else {
			// Without a target, the interaction target and any jump plan are cleared on every
			// call.
			fleet.setInteractionTarget(null);
			plan = null;
			
		}
		
	}

	/**
	 * Returns null when the fleet is already in the destination, when a fleet not in AI mode has
	 * no fuel, or when no jump point qualifies. Star anchors are skipped. The loop breaks after
	 * the first closer qualifying destination, so each jump point contributes only its first
	 * match, and the nearest jump point wins.
	 */
	public CampaignFleetAI.JumpPlan computeJumpPlanTo(LocationAPI destination) {
		if (destination == fleet.getContainingLocation()) return null;
		
		if (fleet.getCargo().getFuel() <= 0 && !fleet.isAIMode()) return null;
		
		List<JumpPoint> jumpPoints = fleet.getContainingLocation().getEntities(JumpPoint.class);
		JumpPoint closest = null;
		JumpPointAPI.JumpDestination closestDest = null;
		float closestDist = Float.MAX_VALUE;
		
		Hyperspace hyper = CampaignEngine.getInstance().getHyperspace();
		// A null destination, or travel between two locations that are not hyperspace, counts as a
		// jump to another star. Destinations in hyperspace then also qualify.
		boolean jumpToOtherStar = destination == null;
		if (hyper != destination && hyper != fleet.getContainingLocation()) {
			jumpToOtherStar = true;
		}
		
		for (JumpPoint jp : jumpPoints) {
			if (jp.isStarAnchor()) continue;
			
			for (JumpPointAPI.JumpDestination dest : jp.getDestinations()) {
				if (dest.getDestination() == null) continue;
				if (dest.getDestination().getContainingLocation() != destination && 
						(!jumpToOtherStar || hyper != dest.getDestination().getContainingLocation())) continue;
				
				float dist = Utils.distance(jp.getLocation(), fleet.getLocation());
				if (dist < closestDist) {
					closestDist = dist;
					closest = jp;
					closestDest = dest;
					break;
				}
			}
		}
		
		if (closest == null) return null;
		
		return new CampaignFleetAI.JumpPlan(closest, closestDest);
	}
	
	/**
	 * Divides the distance by the closing time, floored at 1, to get a rough closing rate.
	 * Example: 300 units apart with closing time 10 gives 30, above 15. If both velocities also
	 * point within about 25 degrees of each other (dot above 0.9), the chase is refused.
	 */
	private boolean isOkToPursue(CampaignFleet otherFleet) {
		float range = Utils.distance(fleet.getLocation(), otherFleet.getLocation());
		Vector2f myDirection = new Vector2f(fleet.getVelocity());
		Vector2f theirDirection = new Vector2f(otherFleet.getVelocity());
		myDirection = Utils.normalize(myDirection);
		theirDirection = Utils.normalize(theirDirection);
		
		float dot = Vector2f.dot(myDirection, theirDirection);
		
		float closingTime = AIUtils.closingTime(fleet.getLocation(), fleet.getVelocity(), otherFleet.getLocation(), otherFleet.getVelocity());
		if (closingTime < 1) closingTime = 1;
		range /= closingTime;
		
		// moving the same way and closing too slowly: not worth chasing
		if (dot > 0.9f && range > 15) return false;
		
		return true;
	}
	
	
	/**
	 * Stored already scaled, so later changes to the speed modifier take effect only when this is
	 * called again.
	 */
	public void setPursueDetectionRange(float range) {
		pursueDetectionRange = fleet.getStats().getMovementSpeedMod().computeEffective(range);
	}
	public void setFleeDetectionRange(float fleeDetectionRange) {
		this.fleeDetectionRange = fleeDetectionRange;
	}

	/**
	 * Jump plan toward the target's location; it is recomputed on every call while a target
	 * exists.
	 */
	private CampaignFleetAI.JumpPlan plan;
	public boolean isBusy() {
		if (target != null) return true;
		return false;
	}

	public IntervalTracker getTracker() {
		return tracker;
	}

	public boolean isFollowMode() {
		return followMode;
	}
	
}
