// Stand-in for the game's modifiable ship stats: one MutableStat or StatBonus per stat, plus
// named dynamic modifiers.
package com.fs.starfarer.combat.entities.ship;

import com.fs.starfarer.api.combat.DynamicStatsAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.MutableStat;
import com.fs.starfarer.api.combat.StatBonus;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one MutableStat or StatBonus per stat, each made once so that changes made through a
 * getter last. getDynamic returns this object, and getMod makes and stores a StatBonus the first
 * time an id is asked for, then returns that same one.
 */
public class MutableShipStats implements MutableShipStatsAPI, DynamicStatsAPI {
	private final MutableStat recoilDecayMult = new MutableStat(1f);
	private final MutableStat maxRecoilMult = new MutableStat(1f);
	private final MutableStat recoilPerShotMult = new MutableStat(1f);
	private final MutableStat recoilPerShotMultSmallWeaponsOnly = new MutableStat(1f);
	private final MutableStat combatWeaponRepairTimeMult = new MutableStat(1f);
	private final MutableStat combatEngineRepairTimeMult = new MutableStat(1f);
	private final MutableStat weaponMalfunctionChance = new MutableStat(0f);
	private final MutableStat engineMalfunctionChance = new MutableStat(0f);
	private final MutableStat criticalMalfunctionChance = new MutableStat(0f);
	private final StatBonus weaponHealthBonus = new StatBonus();
	private final MutableStat fluxCapacity = new MutableStat(0f);
	private final MutableStat fluxDissipation = new MutableStat(0f);
	private final MutableStat maxBurnLevel = new MutableStat(0f);
	private final StatBonus sightRadiusMod = new StatBonus();
	private final Map<String, StatBonus> dynamic = new HashMap<String, StatBonus>();

	public StatBonus getSightRadiusMod() { return sightRadiusMod; }
	public MutableStat getRecoilDecayMult() { return recoilDecayMult; }
	public MutableStat getMaxRecoilMult() { return maxRecoilMult; }
	public MutableStat getRecoilPerShotMult() { return recoilPerShotMult; }
	public MutableStat getRecoilPerShotMultSmallWeaponsOnly() { return recoilPerShotMultSmallWeaponsOnly; }
	public MutableStat getCombatWeaponRepairTimeMult() { return combatWeaponRepairTimeMult; }
	public MutableStat getCombatEngineRepairTimeMult() { return combatEngineRepairTimeMult; }
	public MutableStat getWeaponMalfunctionChance() { return weaponMalfunctionChance; }
	public MutableStat getEngineMalfunctionChance() { return engineMalfunctionChance; }
	public MutableStat getCriticalMalfunctionChance() { return criticalMalfunctionChance; }
	public StatBonus getWeaponHealthBonus() { return weaponHealthBonus; }
	public MutableStat getFluxCapacity() { return fluxCapacity; }
	public MutableStat getFluxDissipation() { return fluxDissipation; }
	public MutableStat getMaxBurnLevel() { return maxBurnLevel; }
	public DynamicStatsAPI getDynamic() { return this; }
	public StatBonus getMod(String id) {
		StatBonus mod = dynamic.get(id);
		if (mod == null) {
			mod = new StatBonus();
			dynamic.put(id, mod);
		}
		return mod;
	}
}
