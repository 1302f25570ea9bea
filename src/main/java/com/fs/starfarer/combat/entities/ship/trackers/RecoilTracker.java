/*
 * Keeps a recoil value for a weapon, plus a random offset within it. Each shot adds recoil, scaled
 * by the ship's stat multipliers and capped. decay lowers recoil toward a floor on updates where
 * willFire is true.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.entities.ship.weapons.Weapon;

public class RecoilTracker {

	private float minRecoil;
	private float maxRecoil;
	private float recoilPerShot;
	private float decayRate;
	private boolean fullRecoil = false;
	private float recoil;
	private final MutableShipStatsAPI stats;
	private final Weapon weapon;
	private float offset = 0;
	
	public RecoilTracker(Weapon weapon, float minRecoil, float maxRecoil, float recoilPerShot, float decayRate,
						 boolean fullRecoil, MutableShipStatsAPI stats) {
		this.weapon = weapon;
		this.minRecoil = minRecoil;
		this.maxRecoil = maxRecoil;
		this.recoilPerShot = recoilPerShot;
		this.decayRate = decayRate;
		this.fullRecoil = fullRecoil;
		this.stats = stats;
	}
	
	public void decay(float delta, boolean willFire) {
		if (willFire) {
			recoil -= decayRate * delta * stats.getRecoilDecayMult().getModifiedValue();
			if (recoil < minRecoil * stats.getMaxRecoilMult().getModifiedValue()) {
				// The floor is minRecoil scaled by the max-recoil multiplier, not minRecoil
				// itself.
				recoil = minRecoil * stats.getMaxRecoilMult().getModifiedValue();
			}
			// Pulls the offset back inside plus or minus half the recoil after recoil shrinks.
			if (Math.abs(offset) > recoil / 2f) {
				offset = recoil / 2f * Math.signum(offset);
			}
		}
	}

	public float getMinRecoil() {
		return minRecoil;
	}

	public float getMaxRecoil() {
		return maxRecoil;
	}

	public float getRecoil() {
		return recoil;
	}

	public float getOffset() {
		return offset;
	}

	public void fire() {
		float perShot = stats.getRecoilPerShotMult().getModifiedValue();
		
		if (weapon.getSize() == WeaponAPI.WeaponSize.SMALL) {
			perShot *= stats.getRecoilPerShotMultSmallWeaponsOnly().getModifiedValue();
		}

		float maxRecoilMult = stats.getMaxRecoilMult().getModifiedValue();
		
	
		// Full recoil adds the whole per-shot amount up to maxRecoil times its multiplier.
		// Otherwise both the amount and the cap are halved. With recoilPerShot 4, maxRecoil 10 and
		// multipliers of 1, that adds 2 per shot up to 5.
		if (fullRecoil) {
			recoil += recoilPerShot * perShot;
			if (recoil > maxRecoil * maxRecoilMult) {
				recoil = maxRecoil * maxRecoilMult;
			}
		} else {
			recoil += recoilPerShot * 0.50f * perShot;
			float check = maxRecoil * 0.50f * maxRecoilMult;
			if (recoil > check) {
				recoil = check;
			}
		}
		// Offset is uniform from minus half the recoil up to just under plus half.
		offset = (float) Math.random() * recoil - recoil/2f;
	}
}
