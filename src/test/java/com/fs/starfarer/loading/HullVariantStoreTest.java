/*
 * Exercises the static HullVariantStore registry: adding, replacing and removing variants, falling
 * back to campaign saved variants, and loading, saving and deleting mission variant files. Every
 * test points userDataDir at a fresh temporary directory through the settings fixture and clears
 * the store, so file operations and registrations start from an empty state. The write helper
 * creates mission files under that directory before the loader reads them.
 */
package com.fs.starfarer.loading;

import static com.fs.starfarer.testutil.SoundFixture.settings;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.loading.specs.EngineSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;
import com.fs.starfarer.title.missions.Mission;

public class HullVariantStoreTest
{
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("user").toFile();
        // Mission files are read and written relative to this directory, so each test gets its
        // own.
        settings(new JSONObject().put("userDataDir", dir.getPath()).toString());
        HullVariantStore.clear();
    }

    private static HullVariantSpec variant(String json) throws Exception {
        return new HullVariantSpec(new JSONObject(json));
    }

    private void write(String path, String text) throws Exception {
        File f = new File(dir, path);
        // Parent folders such as missions/m1 may not exist yet.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    @Test
    public void testL04_registryWithCampaignFallback() throws Exception {
        HullVariantStore.addVariant(variant("{variantId:v1, hullId:h}"));
        try {
            // A second add of the same id throws, with the id in brackets.
            HullVariantStore.addVariant(variant("{variantId:v1, hullId:h}"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("Ship hull variant [v1] already exists", e.getMessage());
        }
        HullVariantSpec v1b = variant("{variantId:v1, hullId:h2}");
        // Passing true replaces the existing entry instead of throwing.
        HullVariantStore.addVariant(v1b, true);
        assertSame(v1b, HullVariantStore.getVariant("v1"));

        HullVariantSpec saved = variant("{variantId:sv, hullId:h}");
        CampaignEngine.getInstance().addSavedVariant(saved);
        assertSame(saved, HullVariantStore.getVariant("sv"));
        // Lookup falls back to the campaign's saved variants, but hasVariant only checks the store
        // itself.
        assertFalse(HullVariantStore.hasVariant("sv"));
        // The true flag makes a missing id return null.
        assertNull(HullVariantStore.getVariant("none", true));

        HullVariantStore.addVariant(variant("{variantId:st, hullId:h, source:STOCK}"));
        // The STOCK variant survives removeVariant while the plain one is removed, leaving only
        // "st".
        HullVariantStore.removeVariant("st");
        HullVariantStore.removeVariant("v1");
        assertEquals("[st]", HullVariantStore.getVariantIds().toString());
    }

    @Test
    public void testL05_loadMissionVariants() throws Exception {
        write("missions/variants/a.variant", "{variantId:a, hullId:h}");
        // This file has no variantId and adds nothing, which keeps the count at two below.
        write("missions/variants/bad.variant", "{hullId:h}");
        // Mission m1 is registered as a spec below, so its folder is scanned too.
        write("missions/m1/a.variant", "{variantId:a, hullId:h2}");
        write("missions/m1/b.variant", "{variantId:b, hullId:h}");
        SpecStore.putSpec(Mission.class, "m1", new Mission("m1"));

        HullVariantStore.loadMissionVariants();
        // The common copy of "a" is kept, with source MISSION_DESIGN and hullId h, rather than the
        // m1 copy with hullId h2.
        assertEquals("MISSION_DESIGN", HullVariantStore.getVariant("a").toJSONObject().getString("source"));
        assertEquals("h", HullVariantStore.getVariant("a").toJSONObject().getString("hullId"));
        assertEquals("MISSION_SAVE", HullVariantStore.getVariant("b").toJSONObject().getString("source"));
        assertEquals(2, HullVariantStore.getVariantIds().size());
    }

    @Test
    public void testL06_saveMissionAndStockVariants() throws Exception {
        ShipHullSpecStore.clear();
        // Registers hull h, which the variant and both of its modules refer to.
        ShipHullSpecStore.addSpec("h", new ShipHullSpec("h", new EngineSpec(100, 50, 30)));
        HullVariantSpec spec = variant("{variantId:v, hullId:h, modules:{s1:{variantId:m1v, hullId:h}, s2:{variantId:m2v, hullId:h}}}");
        Mission m = new Mission("m1");

        HullVariantSpec saved = HullVariantStore.saveMissionVariant(spec, m, 3, false);
        // The ship id is built from the mission id and slot 3; in this case the modules s1 and s2
        // get 10003 and 10004.
        assertEquals("mission_m1_ship_3", saved.getHullVariantId());
        assertEquals("mission_m1_ship_10003", saved.getModuleVariant("s1").getHullVariantId());
        assertEquals("mission_m1_ship_10004", saved.getModuleVariant("s2").getHullVariantId());
        // The input spec keeps its id "v", so the save works on a separate object.
        assertEquals("v", spec.getHullVariantId());
        String[] files = new File(dir, "missions/m1").list();
        java.util.Arrays.sort(files);
        // One .variant file is written for the ship and one for each module.
        assertEquals("[mission_m1_ship_10003.variant, mission_m1_ship_10004.variant, mission_m1_ship_3.variant]",
                java.util.Arrays.toString(files));

        // With no mission, the variant goes into the shared missions/variants folder under a
        // generated id starting with "missions_common_" and the hull id.
        HullVariantSpec common = HullVariantStore.saveMissionVariant(variant("{variantId:w, hullId:h}"), null, 0, false);
        assertTrue(common.getHullVariantId().startsWith("missions_common_h_"));
        assertTrue(new File(dir, "missions/variants/" + common.getHullVariantId() + ".variant").isFile());

        String path = new File(dir, "stock.variant").getPath();
        // Saving as stock flags both the passed spec and the registered variant "v", and writes
        // its JSON to the given path.
        HullVariantStore.saveStockVariant(spec, path);
        assertTrue(spec.isStockVariant());
        assertTrue(HullVariantStore.getVariant("v").isStockVariant());
        assertEquals("v", LoadingUtils.loadJSONFile(path).getString("variantId"));
    }

    @Test
    public void testL07_deleteMissionVariants() throws Exception {
        HullVariantStore.addVariant(variant("{variantId:v, hullId:h}"));
        write("missions/variants/v.variant", "{}");
        // An id containing ".." leaves the variant registered.
        HullVariantStore.deleteMissionVariant("../v");
        assertTrue(HullVariantStore.hasVariant("v"));
        HullVariantStore.deleteMissionVariant("v");
        // A plain id removes both the registry entry and its file.
        assertFalse(HullVariantStore.hasVariant("v"));
        assertFalse(new File(dir, "missions/variants/v.variant").exists());

        Mission m = new Mission("m1");
        HullVariantStore.saveMissionVariant(variant("{variantId:x, hullId:h, modules:{s1:{variantId:y, hullId:h}}}"), m, 2, false);
        // Deleting a mission's variants unregisters the ship's id but leaves the module's id 10002
        // registered, while the folder ends up with no files.
        HullVariantStore.deleteMissionVariants(m);
        assertFalse(HullVariantStore.hasVariant("mission_m1_ship_2"));
        assertTrue(HullVariantStore.hasVariant("mission_m1_ship_10002"));
        assertEquals(0, new File(dir, "missions/m1").list().length);
    }
}
