/*
 * Checks the exact score each WeaponScorer strategy gives to weapons built by the shared weapon
 * helper. The helper takes a type, a range, two further numbers and optional AI hints, and every
 * comparison uses a zero tolerance, so any change in a score fails the test.
 */
package com.fs.starfarer.combat.tasks.weaponscoring;

import static com.fs.starfarer.combat.WeaponFilterTest.weapon;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.WeaponAPI.AIHints;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;

import org.junit.Test;

public class WeaponScorerTest {

	@Test
	public void testC33_scoringRules() {
		// StrikeOnly gives 2 to a missile with the STRIKE hint and 0 to the same missile without
		// hints.
		assertEquals(2f, new WeaponScorer.StrikeOnly().score(weapon(WeaponType.MISSILE, 1000, 5, 5, AIHints.STRIKE)), 0f);
		assertEquals(0f, new WeaponScorer.StrikeOnly().score(weapon(WeaponType.MISSILE, 1000, 5, 5)), 0f);
		assertEquals(1f, new WeaponScorer.PdOnly().score(weapon(WeaponType.ENERGY, 500, 0, 0, AIHints.ANTI_FTR)), 0f);
		assertEquals(1.5f, new WeaponScorer.FrigateAware().score(weapon(WeaponType.ENERGY, 500, 0, 0, AIHints.USE_VS_FRIGATES)), 0f);
		// MissileAmmoRange gives 0.5 to a 1000-range missile with 5 and 5, but 2 to a ballistic
		// weapon with the same numbers. A 2500-range missile with 20 and 20 gets 4, so both the
		// type and the numbers change the score.
		assertEquals(0.5f, new WeaponScorer.MissileAmmoRange().score(weapon(WeaponType.MISSILE, 1000, 5, 5)), 0f);
		assertEquals(2f, new WeaponScorer.MissileAmmoRange().score(weapon(WeaponType.BALLISTIC, 1000, 5, 5)), 0f);
		assertEquals(4f, new WeaponScorer.MissileAmmoRange().score(weapon(WeaponType.MISSILE, 2500, 20, 20)), 0f);
		// StrikeAmmoRange changes between range 3999 and 4000: at 4000 it scores 1, at 3999 it
		// scores 0.
		assertEquals(1f, new WeaponScorer.StrikeAmmoRange().score(weapon(WeaponType.MISSILE, 4000, 10, 10)), 0f);
		assertEquals(0f, new WeaponScorer.StrikeAmmoRange().score(weapon(WeaponType.MISSILE, 3999, 10, 10)), 0f);
		// NonPdFrigateBias scores a weapon with the PD hint 2.5 and the same weapon without hints
		// 0.75.
		assertEquals(2.5f, new WeaponScorer.NonPdFrigateBias().score(weapon(WeaponType.ENERGY, 500, 0, 0, AIHints.PD)), 0f);
		assertEquals(0.75f, new WeaponScorer.NonPdFrigateBias().score(weapon(WeaponType.ENERGY, 500, 0, 0)), 0f);
		// LongRangeSkip drops to 0.05 for a weapon with the PD hint and for range 2001, while
		// range 2000 still scores 1, so the range cutoff lies between 2000 and 2001.
		assertEquals(0.05f, new WeaponScorer.LongRangeSkip().score(weapon(WeaponType.ENERGY, 500, 0, 0, AIHints.PD)), 0f);
		assertEquals(0.05f, new WeaponScorer.LongRangeSkip().score(weapon(WeaponType.ENERGY, 2001, 0, 0)), 0f);
		assertEquals(1f, new WeaponScorer.LongRangeSkip().score(weapon(WeaponType.ENERGY, 2000, 0, 0)), 0f);
	}
}
