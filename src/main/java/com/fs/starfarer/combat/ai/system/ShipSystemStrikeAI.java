/*
 * Decides, on each elapsed strikeTimer interval, whether to fire the ship system (cast to
 * PassiveSystem) at the target passed into advance. A chain of early returns rejects the attempt
 * on cooldown, empty ammo, own overload or vent, a hidden or unsuitable target, a critical
 * phase-run flag, too much distance or too much flux; otherwise it fires when weapons can reach or
 * a combat threat is near the target.
 */
package com.fs.starfarer.combat.ai.system;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.ai.AIContext;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.ai.ShipEvaluation;
import com.fs.starfarer.combat.ai.attack.AttackAIModule;
import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.overlay.FogOfWarGrid;
import com.fs.starfarer.combat.systems.BaseShipSystem;
import com.fs.starfarer.combat.systems.PassiveSystem;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import org.lwjgl.util.vector.Vector2f;

/**
 * Triggers the ship system for an attack run against the current target.
 */
public class ShipSystemStrikeAI implements SystemAI {

	private ShipwideAIFlags flags;
	private Ship ship;
	private final AIContext threatEvaluator;
	private IntervalTracker strikeTimer = new IntervalTracker(0.25f, 0.5f);
	private PassiveSystem system;
	private final AttackAIModule attackAI;
	private final MovementController flockingAI;
	private ShipEvaluation evaluation;
	
	public ShipSystemStrikeAI(Ship ship, ShipwideAIFlags flags, 
							  AIContext threatEvaluator,
							  AttackAIModule attackAI,
							  MovementController flockingAI) {
		super();
		this.flags = flags;
		this.ship = ship;
		this.threatEvaluator = threatEvaluator;
		this.attackAI = attackAI;
		this.flockingAI = flockingAI;
		evaluation = new ShipEvaluation(ship, flags);
		evaluation.setTargetShips(true);
		evaluation.setTargetMissiles(true);
		evaluation.setTargetFighters(true);
		system = (PassiveSystem) ship.getSystem();
	}
	
	public void advance(float amount, Vector2f attackLoc, Vector2f attackFacing, Ship target) {
		strikeTimer.advance(amount);
		
		if (strikeTimer.intervalElapsed()) {
			if (system.getCooldownRemaining() > 0) {
				return;
			}
			if (system.isOutOfAmmo()) {
				return;
			}
			if (ship.getFluxTracker().isOverloadedOrVenting()) {
				return;
			}
			
			FogOfWarGrid grid = CombatEngine.getInstance().getFogOfWar(ship.getOriginalOwner());
			
			// Targets the owner's fog of war hides are treated as absent, so the next check ends
			// the attempt.
			if (target != null && grid != null && !grid.isVisible(target)) {
				target = null;
			}
			
			if (target == null || target.isHulk() || target.isPhased() || target.isFighter()) {
				return;
			}

			if (flags.hasFlag(AIFlags.PHASE_ATTACK_RUN_FROM_BEHIND_DIST_CRITICAL)) {
				return;
			}
			
			boolean forVenting = target.getFluxTracker().isOverloadedOrVenting() && 
					(target.getFluxTracker().getOverloadTimeRemaining() > 3f || target.getFluxTracker().getTimeToVent() > 4f);
			
			float distance = Utils.getDistance(ship.getLocation(), target.getLocation());
			// Example: radii 100 and 200 give 225, so a target 1300 away sums to 1525 and is
			// rejected at 1500.
			float targetDist = (ship.getCollisionRadius() + target.getCollisionRadius()) * 0.75f;
			
			if (distance + targetDist > 1500f) {
				return;
			}
			
			float fluxLevel = ship.getFluxLevel();
			float fluxPerUse = system.getFluxPerUse()/ship.getMaxFlux();
			
			// Example: flux level 0.6 plus a use costing 0.2 of max flux gives 0.8, above 0.75, so
			// it waits. A system costing 0.75 or more of max flux skips this limit; without that,
			// any cost above 0.75 would block every use.
			if (fluxLevel + fluxPerUse > 0.75f && fluxPerUse < 0.75f) {
				return;
			}
			
			boolean atDesiredRange = AIUtils.getDistanceBetween(ship, target) > 5f;
			boolean normalWeapons = true;
			
			boolean inCriticalDamageDanger = flags.hasFlag(AIFlags.IN_CRITICAL_DPS_DANGER);
			boolean criticalDangerFromTarget = false;
			// Critical DPS danger counts here only when the threat evaluator's own target is this
			// same target.
			if (inCriticalDamageDanger && threatEvaluator.getTarget() != null &&
					threatEvaluator.getTarget().getShip() == target) {
				criticalDangerFromTarget = true;
			}
			
			float effectiveRange = attackAI.getEffectiveRange();
			boolean inEffectiveRangeForWeaponFlagging = effectiveRange >= distance + targetDist | 
					flags.hasFlag(AIFlags.PHASE_ATTACK_RUN_IN_GOOD_SPOT);
			
			Ship nearestThreat = AIUtils.findNearestThreat(
					target, target.getLocation(), 1500f + target.getCollisionRadius(), ship);
			
			// Precedence groups this as the range condition, or else a nearby threat to the target
			// that is not non-combat; either alone fires the system, and the danger case blocks
			// only the range branch.
			if ((inEffectiveRangeForWeaponFlagging && normalWeapons && !criticalDangerFromTarget) || nearestThreat != null && !nearestThreat.isNonCombat(true)) {
				if (target.isShieldOn() || target.isPhased()) {
					// Against a shielded target the strike fire is delayed for half the system's
					// charge-up time.
					flags.setFlag(AIFlags.DELAY_STRIKE_FIRE, system.getChargeUpDur() * 0.5f);
				}
				ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.USE_SYSTEM, null));
				return;
			}
		}
	}

	public BaseShipSystem getSystem() {
		return system;
	}	
}
