/*
 * Checks that EmptyCargo accepts additions without keeping them and answers queries with fixed
 * values. It also checks that its weapon and fighter lists come from the global spec stores. The
 * second test clears and refills WeaponSpecStore and FighterWingSpecStore first, so its result
 * depends on that static store state.
 */
package com.fs.starfarer.coreui;

import static org.junit.Assert.*;

import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.loading.FighterWingSpecStore;
import com.fs.starfarer.loading.WeaponSpecStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.FighterWingSpec;

import java.util.List;

import org.junit.Test;

public class EmptyCargoTest
{
    @Test
    public void testP13_storesNothingAndReportsFixedAmounts()
    {
        CargoAPI cargo = new EmptyCargo();
        cargo.addCrew(5);
        cargo.addWeapons("w", 3);
        assertEquals(0, cargo.getCrew());
        // Crew stayed at 0 after addCrew, yet isEmpty still reports false.
        assertFalse(cargo.isEmpty());
        // Removal reports success even though nothing was ever stored.
        assertTrue(new EmptyCargo().removeItems(CargoAPI.CargoItemType.WEAPONS, "w", 1));
        // Counts are fixed per item kind whatever id is asked for: 100 for fighters and 1000 for
        // weapons.
        assertEquals(100, cargo.getNumFighters("any"));
        assertEquals(1000, cargo.getNumWeapons("w"));
        // Copies come back as null rather than as empty cargo, and two getCredits calls return
        // distinct objects.
        assertNull(new EmptyCargo().getStacksCopy());
        assertNull(new EmptyCargo().createCopy());
        assertNotSame(new EmptyCargo().getCredits(), new EmptyCargo().getCredits());
    }

    @Test
    public void testP14_listsEveryPlainWeaponAndAutofitWing()
    {
        WeaponSpecStore.clear();
        WeaponSpecStore.addSpec(new BaseWeaponSpec("ec_a"));
        BaseWeaponSpec system = new BaseWeaponSpec("ec_b");
        // A spec with the SYSTEM hint has to be left out of the weapon list, which leaves only
        // ec_a.
        system.getAIHints().add(WeaponAPI.AIHints.SYSTEM);
        WeaponSpecStore.addSpec(system);
        FighterWingSpec w1 = new FighterWingSpec("ec_w1", 3), w2 = new FighterWingSpec("ec_w2", 3);
        // Only w1 gets an autofit category, and only w1 is expected in the fighter list.
        w1.getAutofitCategoriesInPriorityOrder().add("X");
        FighterWingSpecStore.clear();
        FighterWingSpecStore.addSpec("ec_w1", w1);
        FighterWingSpecStore.addSpec("ec_w2", w2);

        CargoAPI cargo = new EmptyCargo();
        List<CargoAPI.CargoItemQuantity<String>> weapons = cargo.getWeapons();
        assertEquals(1, weapons.size());
        assertEquals("ec_a", weapons.get(0).getItem());
        assertEquals(100, weapons.get(0).getCount());
        // Clearing the returned list does not affect later calls: the next getWeapons call still
        // lists the weapon.
        weapons.clear();
        assertEquals(1, cargo.getWeapons().size());

        List<CargoAPI.CargoItemQuantity<String>> wings = cargo.getFighters();
        assertEquals(1, wings.size());
        assertEquals("ec_w1", wings.get(0).getItem());
        assertEquals(100, wings.get(0).getCount());
    }
}
