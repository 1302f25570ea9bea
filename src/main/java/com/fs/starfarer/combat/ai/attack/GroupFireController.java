/*
 * Decides, at random 0.4–0.7 s intervals, which of a ship's AI-evaluated weapon groups should fire
 * at will, switching each group on or off with toggleOn/toggleOff. advance() walks the evaluation
 * map in insertion order and looks up the live group by id. For each group it applies, in order,
 * the ship-wide flags, a primary-group override when there is a target, a flux budget scaled by
 * the relative hull sizes and speeds of the ship and its target, and the size-weighted vote in
 * shouldGroupFire(). computeFluxThreshold() applies a similar size and speed rule but is not
 * called from advance().
 */
package com.fs.starfarer.combat.ai.attack;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponAPI.AIHints;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.ai.AIContext;
import com.fs.starfarer.combat.ai.AIContext.TargetShip;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.Ship.ShipCommand;
import com.fs.starfarer.combat.entities.Ship.ShipCommandType;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.util.IntervalTracker;

import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class GroupFireController implements GroupController {
	
	private Ship ship;

	/**
	 * The constructor replaces this map with the caller's map rather than copying it, so the
	 * caller's iteration order decides which group is processed first.
	 */
	private Map<WeaponGroup, WeaponEvaluation> weaponGroups = new LinkedHashMap<WeaponGroup, WeaponEvaluation>();
	
	private IntervalTracker tracker;
	
	private final ShipwideAIFlags flags;
	
	private CombatFleetManager fleetManager;

	public GroupFireController(Ship ship, Map<WeaponGroup, WeaponEvaluation> weaponGroups, ShipwideAIFlags flags) {
		super();
		this.ship = ship;
		this.weaponGroups = weaponGroups;
		this.flags = flags;
		// Spreads the decisions out so groups are not toggled every frame; each pass waits a
		// random interval between the two bounds.
		tracker = new IntervalTracker(0.4f, 0.7f);
		fleetManager = CombatEngine.getInstance().getFleetManager(ship.getOriginalOwner());
	}

	private boolean isWeaponAllowed(ShipWeapon weapon) {
		return true;
	}
	

	private boolean isGroupAllowed(WeaponGroup group) {
		return true;
	}

	
	/**
	 * Returns the flux level the ship may reach, as 1 minus a reserve. With no target ship the
	 * reserve is 0.2, so the result is 0.8. Against a target one hull class larger the reserve is
	 * 0.2 + 0.07 × 2 = 0.34, giving 0.66. If the ship is also more than 20 slower than a
	 * non-fighter target, the reserve grows by 0.25, giving 0.41.
	 */
	public float computeFluxThreshold(AIContext context) {
		boolean isShield = ship.isShieldOn();
		float fluxThreshold = 0.2f;		
		
		if (isShield && ship.getHullSize().ordinal() > HullSize.FRIGATE.ordinal()) {
			fluxThreshold = 0.2f;
		}
		

		if (context != null) {
			TargetShip shipContext = context.getTargetShip();
			if (shipContext != null) {
				if (shipContext.getShip().getHullSize().ordinal() >= ship.getHullSize().ordinal()) {
					fluxThreshold +=  0.07f * ((float) shipContext.getShip().getHullSize().ordinal() 
							- ship.getHullSize().ordinal() + 1f);
					if (ship.getMaxSpeed() + 20f < shipContext.getShip().getMaxSpeed() && 
							!shipContext.getShip().isFighter()) {
						fluxThreshold += 0.25f;
					}
				}
			}
		}
		
		return 1 - fluxThreshold;
	}

	public void advance(float dt, AIContext context, Vector2f target) {
		tracker.advance(dt);
		// Everything below runs only on ticks where the random interval has elapsed.
		if (!tracker.intervalElapsed()) {
			return;
		}
			
		if (ship.isHoldFire()) {
			ship.giveCommand(new ShipCommand(ShipCommandType.HOLD_FIRE, null));
		}
		
		float fluxLevel = ship.getFluxLevel();
		
		for (WeaponEvaluation eval : weaponGroups.values()) {
			WeaponGroup group = ship.getWeaponGroup(eval.getGroupId());
			if (group == null) continue;

			// While flux must be saved, only non-essential groups are switched off; other groups
			// keep their state and skip all later checks.
			if (flags.hasFlag(AIFlags.DO_NOT_USE_FLUX)) {
				if (group.isFiringAtWill() && eval.isNonEssential()) {
					group.toggleOff();
				}
				continue;
			}
			
			// When there is a target, primary groups are always kept firing, whatever the flux
			// level.
			boolean ignoreFluxLimit = target != null && eval.isPrimary();
			if (ignoreFluxLimit) {
				if (!group.isFiringAtWill()) {
					group.toggleOn();
				}
				continue;
			}
			
			if (flags.hasFlag(AIFlags.DO_NOT_AUTOFIRE_NON_ESSENTIAL_GROUPS)) {
				if (group.isFiringAtWill() && !ignoreFluxLimit && eval.isNonEssential()) {
					group.toggleOff();
				}
				continue;
			}
			
			// How many shots the ship can still afford. Example: 600 flux available and 100 per
			// shot give 6. A zero or negative cost counts as 30 shots.
			float availableFlux = ship.getFluxAvailable();
			
			float fluxPerShot = eval.getFluxCost();
			float fluxRatio = 30;
			if (fluxPerShot > 0) {
				fluxRatio = availableFlux / fluxPerShot;
			}
				
			float minShots = 2f;
			float fluxLimit = 0.2f;		
			boolean isShield = ship.isShieldOn();
			
			if (isShield && ship.getHullSize().ordinal() > HullSize.FRIGATE.ordinal()) {
				minShots = 2f;
				fluxLimit = 0.2f;
			}
			
			if (context != null) {
				TargetShip shipContext = context.getTargetShip();
				if (shipContext != null) {
					if (shipContext.getShip().getHullSize().ordinal() >= ship.getHullSize().ordinal()) {
						float effectiveSize = ship.getHullSize().ordinal();
						if (ship.getParentStation() != null) {
							effectiveSize = ship.getParentStation().getHullSize().ordinal();
						}
						// Uses the parent station's hull class when there is one. Example: the
						// same class as the target gives sizeDiff 1, fluxLimit 0.27 and minShots 2
						// + 0.5 × 4 = 4. A target one class larger gives sizeDiff 0, fluxLimit 0.2
						// and minShots 4.5.
						float sizeDiff = effectiveSize - shipContext.getShip().getHullSize().ordinal() + 1;
						if (sizeDiff < 0) sizeDiff = 0;
						
						fluxLimit +=  0.07f * sizeDiff;
						minShots += 0.5f * (5 - sizeDiff);
						if (ship.getMaxSpeed() + 20f > shipContext.getShip().getMaxSpeed() ||
								shipContext.getShip().isFighter()) {
							fluxLimit += 0.25f;
						}
					}
				}
			}
			
			// A firing group is switched off if it can afford fewer than minShots shots or the
			// flux level is above the limit, and stays off for this pass.
			if (group.isFiringAtWill() && (fluxRatio < minShots || fluxLevel > fluxLimit)) {
				group.toggleOff();
				continue;
			}
			
			boolean shouldFire = shouldGroupFire(group);
			
			if (group.isFiringAtWill()) {
				if (!shouldFire) {
					group.toggleOff();
				}
			} else {
				if (isGroupAllowed(group) && shouldFire) {
					// A non-essential group is not switched on within 0.1 of the flux limit.
					// Example: at a limit of 0.27 it stays off from a flux level of 0.17.
					if (eval.isNonEssential() && fluxLevel >= fluxLimit - 0.1f) continue;
					
					group.toggleOn();
				}
			}
			
		}
			
			
	}
	
	/**
	 * Votes on the group weapon by weapon, using weights 1, 3 and 7 for small, medium and large.
	 * Any STRIKE weapon vetoes the group, and weapons with no ammo left do not vote.
	 */
	private boolean shouldGroupFire(WeaponGroup group) {
		int allowedWeight = 0;
		int rejectedWeight = 0;
		float fluxLevel = ship.getFluxLevel();
				
		float myFlux = 0;
		float maxFlux = 0;
		
		float myWeight = 0;
		for (ShipWeapon weapon : group.getWeapons()) {
			switch (weapon.getSize()) {
			case SMALL:
				myWeight += 1f;
			break;
			case MEDIUM:
				myWeight += 2f;
			break;
			case LARGE:
				myWeight += 4f;
			break;
			}
			myFlux += weapon.getDerivedStats().getFluxPerSecond();
		}
		

		float totalWeight = 0;
		for (WeaponAPI weapon : ship.getUsableWeapons()) {
			switch (weapon.getSize()) {
			case SMALL:
				totalWeight += 1f;
			break;
			case MEDIUM:
				totalWeight += 2f;
			break;
			case LARGE:
				totalWeight += 4f;
			break;
			}
			maxFlux += weapon.getDerivedStats().getFluxPerSecond();
		}
		// Compares the group's share of the ship's weapons, using weights 1, 2 and 4, with a cap
		// that shrinks as flux rises. Example: a total weight of 20 at flux level 0.25 gives a cap
		// of 10.05, so a group of weight 8 sets this true and its narrow-arc weapons are not
		// rejected.
		boolean smallShareOfWeapons = myWeight < totalWeight * 0.67f * (1 - fluxLevel);
		
		for (ShipWeapon weapon : group.getWeapons()) {
			if (weapon.hasAIHint(AIHints.STRIKE)) return false;
			
			if (weapon.usesAmmo() && weapon.getAmmo() <= 0) continue;
			
			boolean canFire = true;
			if (!weapon.hasAIHint(AIHints.PD)) {
				// A non-PD missile may vote to fire only if it has more than 20 ammo and has
				// neither the GUIDED_POOR nor the DO_NOT_AIM hint.
				boolean missileUsable = 
					weapon.getAmmo() > 20 && 
					!weapon.hasAIHint(AIHints.GUIDED_POOR) && 
					!weapon.hasAIHint(AIHints.DO_NOT_AIM);
				if (weapon.getType() == WeaponType.MISSILE && !missileUsable) {
					canFire = false;
				}
				
				// narrow-arc non-beam weapons count against the group unless it is a small share of the ship's weapons
				if (weapon.getSlot().getArc() <= 10f && (!weapon.isBeam() || weapon.isBurstBeam()) &&
						!ship.isFighter() && (weapon.getSize() != WeaponSize.SMALL ||
						ship.getHullSize().ordinal() < HullSize.DESTROYER.ordinal()) && 
						!smallShareOfWeapons) {
					canFire = false;
				}

			}
			
			int weight = 0;
			switch (weapon.getSize()) {
			case SMALL:
				weight = 1;
			break;
			case MEDIUM:
				weight = 3;
			break;
			case LARGE:
				weight = 7;
			break;
			}
			if (canFire) {
				allowedWeight += weight;
			} else {
				rejectedWeight += weight;
			}
		}
		

		// Ties pass. A group whose weapons are all out of ammo (0 against 0) also returns true.
		if (allowedWeight >= rejectedWeight) return true;
		return false;
	}
	
}
