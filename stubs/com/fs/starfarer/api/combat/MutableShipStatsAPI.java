// Stand-in for the game API's ship stats interface: the ship's modifiable stats.
package com.fs.starfarer.api.combat;

/**
 * Holds only a few stats; the game's interface has many more.
 */
public interface MutableShipStatsAPI {
	MutableStat getRecoilDecayMult();
	MutableStat getMaxRecoilMult();
	MutableStat getRecoilPerShotMult();
	MutableStat getRecoilPerShotMultSmallWeaponsOnly();
	MutableStat getCombatWeaponRepairTimeMult();
	MutableStat getCombatEngineRepairTimeMult();
	MutableStat getWeaponMalfunctionChance();
	MutableStat getEngineMalfunctionChance();
	MutableStat getCriticalMalfunctionChance();
	StatBonus getWeaponHealthBonus();
	MutableStat getFluxCapacity();
	MutableStat getFluxDissipation();
	MutableStat getMaxBurnLevel();
	DynamicStatsAPI getDynamic();
}
