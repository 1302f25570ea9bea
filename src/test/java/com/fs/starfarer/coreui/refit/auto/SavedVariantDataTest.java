/*
 * Exercises SavedVariantData against a HullVariantStore seeded with stock variants for a base hull
 * and a skin of it. Stock goal variants feed both the combined recent list and the initial visible
 * slots. Variants moved between the recent list and the visible slots are tracked in the data's
 * saved-variant map, which the tests check after each move. VariantResolver entries are resolved
 * through the local helper so null slots keep their positions. Each test builds its own
 * SavedVariantData, while setUp resets the shared variant store first.
 */
package com.fs.starfarer.coreui.refit.auto;

import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.loading.HullVariantStore;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;
import com.fs.starfarer.testutil.CampaignFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SavedVariantDataTest
{
    private ShipHullSpec skin;

    @Before
    public void setUp()
    {
        // The store is static and shared across tests, so it is cleared before this test's
        // variants are registered.
        HullVariantStore.clear();
        CampaignFixture.hull("sv_x", HullSize.CRUISER);
        skin = CampaignFixture.hull("sv_x_skin", HullSize.CRUISER);
        // Links the skin to its base hull, so skin variants are grouped under "sv_x" in the
        // queries below.
        skin.setBaseHullId("sv_x");
        HullModSpec dmod = new HullModSpec("sv_dm1", "Damaged", null);
        // The tag is the only difference between the two mods, and only this one ends up
        // suppressed in a saved copy.
        dmod.addTag("dmod");
        SpecStore.putSpec(HullModSpec.class, "sv_dm1", dmod);
        SpecStore.putSpec(HullModSpec.class, "sv_m2", new HullModSpec("sv_m2", "Mod", null));
    }

    /**
     * Builds a stock variant and registers it in the shared store so SavedVariantData can find it
     * by hull id.
     */
    private static HullVariantSpec variant(String id, String hull, String name, boolean goal)
    {
        HullVariantSpec v = new HullVariantSpec(id, hull);
        v.setDisplayName(name);
        v.setGoalVariant(goal);
        v.setSource(VariantSource.STOCK);
        HullVariantStore.addVariant(v);
        return v;
    }

    private static List<HullVariantSpec> resolve(List<SavedVariantData.VariantResolver> list)
    {
        List<HullVariantSpec> result = new ArrayList<HullVariantSpec>();
        // A null slot maps to null rather than being skipped, so list indices match the slot
        // positions.
        for (SavedVariantData.VariantResolver r : list) result.add(r == null ? null : r.resolve());
        return result;
    }

    @Test
    public void testP18_stockGoalsOfABaseHullAndCombinedRecent()
    {
        // A skin reports its base hull's id, so later queries by "sv_x" also cover "sv_x_skin"
        // variants.
        assertEquals("sv_x", SavedVariantData.getBaseHullId(skin));
        HullVariantSpec v1 = variant("sv_v1", "sv_x", "B", true);
        HullVariantSpec v2 = variant("sv_v2", "sv_x_skin", "A", true);
        HullVariantSpec v3 = variant("sv_v3", "sv_x", "A", true);
        variant("sv_v4", "sv_x", "C", false);
        // Non-goal v4 is left out. With these inputs the base hull's goals come first, ordered by
        // name (A, then B), and the skin's goal follows even though it is also named A.
        assertEquals(Arrays.asList(v3, v1, v2), SavedVariantData.getStockGoalVariants("sv_x"));

        SavedVariantData data = new SavedVariantData();
        HullVariantSpec custom = new HullVariantSpec("sv_custom", "sv_x");
        // The recent list stores its entries in the given variant map, which is why index 3 below
        // resolves to the saved instance.
        data.getRecent("sv_x").add(custom, data.getVariantMap());
        List<HullVariantSpec> combined = resolve(data.getCombinedRecent("sv_x"));
        // Stock goals lead the combined list and the one recent entry comes after them.
        assertEquals(Arrays.asList(v3, v1, v2), combined.subList(0, 3));
        assertEquals(4, combined.size());
        assertSame(data.getSavedVariant(combined.get(3).getHullVariantId()), combined.get(3));
    }

    @Test
    public void testP19_visibleSlotsSeededFromGoalsAndSavedAsClones()
    {
        List<HullVariantSpec> goals = new ArrayList<HullVariantSpec>();
        // Six goals are more than the four visible slots, so the last two start out unseen.
        for (int i = 0; i < 6; i++) goals.add(variant("sv_g" + i, "sv_x", "G" + i, true));
        SavedVariantData data = new SavedVariantData();
        assertEquals(goals.subList(0, 4), resolve(data.getVisible("sv_x").getVariants()));
        assertEquals(4, data.getVisible("sv_x").getVariants().size());

        HullVariantSpec mine = new HullVariantSpec("sv_mine", "sv_x_skin");
        mine.addMod("sv_dm1");
        mine.addMod("sv_m2");
        data.getRecent("sv_x").add(mine, data.getVariantMap());
        HullVariantSpec fromRecent = data.getRecent("sv_x").getVariants().get(0).resolve();
        // Adding to a visible slot moves the variant out of the recent list and stores a fresh
        // copy rather than the recent instance.
        data.addToVisible(1, fromRecent);
        HullVariantSpec saved = data.getVisible("sv_x").getVariants().get(1).resolve();
        assertNotSame(fromRecent, saved);
        assertNull(data.getSavedVariant(fromRecent.getHullVariantId()));
        // The copy lists only the dmod-tagged mod as suppressed, while the caller's variant is
        // left unchanged.
        assertEquals(Arrays.asList("sv_dm1"), new ArrayList<String>(saved.getSuppressedMods()));
        assertTrue(mine.getSuppressedMods().isEmpty());
        // The copy gets a new id built from the prefix "svd_" and the skin's hull id, and is
        // marked as a refit variant.
        assertTrue(saved.getHullVariantId().startsWith("svd_sv_x_skin_"));
        assertEquals(VariantSource.REFIT, saved.getSource());
        assertSame(saved, data.getSavedVariant(saved.getHullVariantId()));
        assertTrue(data.getRecent("sv_x").getVariants().isEmpty());

        // A slot can also be filled by stock variant id; no copy is made, so the slot resolves to
        // the registered goal itself.
        data.addToVisible(2, "sv_g5");
        assertSame(goals.get(5), data.getVisible("sv_x").getVariants().get(2).resolve());
        // Removing a saved variant empties the slot and drops it from the map, then puts a new
        // copy back into the recent list under its own id.
        data.removeFromVisible(1, saved);
        assertNull(data.getVisible("sv_x").getVariants().get(1));
        assertNull(data.getSavedVariant(saved.getHullVariantId()));
        HullVariantSpec recent = data.getRecent("sv_x").getVariants().get(0).resolve();
        assertNotSame(saved, recent);
        assertSame(recent, data.getSavedVariant(recent.getHullVariantId()));

        // Queried by the skin id, the targets come from the base hull's slots in slot order, with
        // the emptied slot 1 skipped: g0, g5, g3.
        List<ShipVariantAPI> targets = data.getTargetVariants("sv_x_skin");
        assertEquals(Arrays.<ShipVariantAPI>asList(goals.get(0), goals.get(5), goals.get(3)), targets);
        data.removeFromVisible(2, "sv_g5");
        assertNull(data.getVisible("sv_x").getVariants().get(2));
    }

    @Test
    public void testP20_recentListKeepsFiveAndResolverLooksUpStockEachTime()
    {
        SavedVariantData data = new SavedVariantData();
        SavedVariantData.VariantSet recent = data.getRecent("sv_x");
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            recent.add(new HullVariantSpec("sv_r" + i, "sv_x"), data.getVariantMap());
            // The stored entry may carry a different id from "sv_r" + i, so the id is read back
            // from the newly added last element.
            ids.add(recent.getVariants().get(recent.getVariants().size() - 1).resolve().getHullVariantId());
        }
        // The sixth add evicts the oldest entry, and its saved variant leaves the map too, leaving
        // five.
        assertEquals(5, recent.getVariants().size());
        assertFalse(data.getAllSavedVariantIds().contains(ids.get(0)));
        assertTrue(data.getAllSavedVariantIds().containsAll(ids.subList(1, 6)));
        assertEquals(5, data.getAllSavedVariantIds().size());

        data.getVariantMap().put("sv_loose", new HullVariantSpec("sv_loose", "sv_x"));
        // Removing an id that is not in the list still deletes it from the map but leaves the
        // list's five entries alone.
        recent.remove("sv_loose", data.getVariantMap());
        assertNull(data.getSavedVariant("sv_loose"));
        assertEquals(5, recent.getVariants().size());
        data.deleteSavedVariant(ids.get(5));
        assertEquals(4, data.getAllSavedVariantIds().size());

        HullVariantSpec first = variant("sv_stock", "sv_x", "S", true);
        // A resolver built from an id looks the id up again on every resolve call, so it follows a
        // replacement in the store.
        SavedVariantData.VariantResolver byId = new SavedVariantData.VariantResolver("sv_stock");
        assertSame(first, byId.resolve());
        HullVariantSpec second = new HullVariantSpec("sv_stock", "sv_x");
        HullVariantStore.addVariant(second, true);
        assertSame(second, byId.resolve());
        // A resolver built from a spec returns that same instance.
        assertSame(first, new SavedVariantData.VariantResolver(first).resolve());
    }
}
