/*
 * Turns a weapon into a float weight through the single score method, and each nested class
 * applies one fixed rule over the weapon's AI hints, type, ammo and range. None of them hold
 * state, so one instance can score any number of weapons in any order, and several return 0 for
 * weapons outside their rule.
 */
package com.fs.starfarer.combat.tasks.weaponscoring;

import com.fs.starfarer.api.combat.WeaponAPI.AIHints;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.combat.systems.ShipWeapon;

public interface WeaponScorer {

	float score(ShipWeapon weapon);

	class Always implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			return 1f;
		}
	}

	class StrikeOnly implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			if (!weapon.hasAIHint(AIHints.STRIKE)) return 0f;
			return 2f;
		}
	}

	class PdOnly implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			if (!weapon.hasAIHint(AIHints.PD) && !weapon.hasAIHint(AIHints.ANTI_FTR)) return 0f;
			return 1f;
		}
	}

	class FrigateAware implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			if (weapon.hasAIHint(AIHints.PD) || weapon.hasAIHint(AIHints.ANTI_FTR) || weapon.hasAIHint(AIHints.USE_VS_FRIGATES)) {
				return 1.5f;
			}
			return 1f;
		}
	}

	class MissileAmmoRange implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			if (weapon.getType() == WeaponType.MISSILE && weapon.getAmmo() < 10) return 0.5f;
			// Scales with range and is capped at 4, so a 1000 range gives 2 and a 2500 range gives
			// 5, cut to 4; missiles with fewer than 10 ammo skip this and get 0.5.
			return Math.min(weapon.getRange() / 500f, 4f);
		}
	}

	class StrikeAmmoRange implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			// All three checks must pass: non-STRIKE, range of at least 4000 and a max ammo of at
			// least 10, otherwise 0.
			if (weapon.hasAIHint(AIHints.STRIKE)) return 0f;
			if (weapon.getRange() < 4000f) return 0f;
			if (weapon.getMaxAmmo() < 10) return 0f;
			return 1f;
		}
	}

	class Default implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			return 1f;
		}
	}

	class NonPdFrigateBias implements WeaponScorer {
		public float score(ShipWeapon weapon) {
			if (weapon.hasAIHint(AIHints.PD) || weapon.hasAIHint(AIHints.ANTI_FTR)) return 2.5f;
			return 0.75f;
		}
	}

    class LongRangeSkip implements WeaponScorer {
        public float score(ShipWeapon weapon) {
            // Point-defence and anti-fighter weapons, and any weapon with range above 2000, get
            // 0.05 rather than 0, so they stay barely weighted.
            if (weapon.hasAIHint(AIHints.PD) || weapon.hasAIHint(AIHints.ANTI_FTR)) return 0.05f;
            return weapon.getRange() > 2000 ? 0.05f : 1f;
        }
    }
}
