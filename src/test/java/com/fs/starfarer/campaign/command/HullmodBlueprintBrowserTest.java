/*
 * Exercises the browser of the player's known hull-mod blueprints. It covers a three-column table
 * whose rows are filtered by design-type tags, the row comparators, toggling a row, and bulk
 * priority actions on the player faction. The specs must be in SpecStore and known to the player
 * before the browser is built, which is why the first test builds it again after adding a fourth
 * mod.
 */
package com.fs.starfarer.campaign.command;

import static org.junit.Assert.*;

import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.Faction;
import com.fs.starfarer.campaign.ui.TableRow;
import com.fs.starfarer.campaign.ui.UITable;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.testutil.CampaignFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HullmodBlueprintBrowserTest
{
    private Faction player;
    private HullmodBlueprintBrowser browser;

    @Before
    public void setUp()
    {
        CampaignFixture.reset();
        player = CampaignEngine.getInstance().getPlayerFaction();
        known("hb_m1", "Gamma", "HT");
        known("hb_m2", "Alpha", "LT");
        known("hb_m3", "Beta", "LT");
        // The host is an empty anonymous implementation, so only the default host behaviour is in
        // play.
        browser = new HullmodBlueprintBrowser(new PrioritizationPanel.Host() {});
        browser.setSize(800, 600);
    }

    private void known(String id, String name, String tech)
    {
        // Registers the spec under its id and also marks it known, and the browser needs both to
        // list the mod.
        SpecStore.putSpec(HullModSpec.class, id, new HullModSpec(id, name, tech));
        player.addKnownHullMod(id);
    }

    private List<String> shownIds()
    {
        List<String> ids = new ArrayList<String>();
        // Collects the mod ids in the order the table currently shows them, after filtering and
        // sorting.
        for (TableRow row : browser.getTable().getRows()) ids.add(((HullmodRow) row).getHullModId());
        return ids;
    }

    @Test
    public void testP23_tableOfKnownModsFilteredByDesignTags()
    {
        // A mod with a null tech gets no tag of its own.
        known("hb_m0", "Delta", null);
        browser = new HullmodBlueprintBrowser(new PrioritizationPanel.Host() {});
        browser.setSize(800, 600);
        UITable table = browser.getTable();
        assertEquals("No matching modspecs", table.getEmptyText());
        assertTrue(table.isWithBackground());
        assertEquals(3, table.getHeader().getColumns().size());
        assertEquals("Design type", table.getHeader().getColumns().get(1).title);
        // The table is one row taller than TABLE_ROWS rows.
        assertEquals(TableConstants.ROW_HEIGHT * (TableConstants.TABLE_ROWS + 1), table.getHeight(), 0f);

        TagPanel.Group group = browser.getTags().getGroups().get(0);
        assertEquals(HullmodBlueprintBrowser.ALL_TECHS, group.title);
        // Tags are listed as HT then LT, with counts 1 and 2; the null-tech mod adds to neither
        // count.
        assertEquals(Arrays.asList("HT", "LT"), new ArrayList<String>(group.labels.keySet()));
        assertEquals(Arrays.asList(1, 2), new ArrayList<Integer>(group.counts.values()));
        // The default order is by name: Alpha, Beta, Delta, Gamma.
        assertEquals(Arrays.asList("hb_m2", "hb_m3", "hb_m0", "hb_m1"), shownIds());

        browser.getTags().setSelected("LT", false);
        // Hiding LT leaves the HT mod and the null-tech mod. A null tech matches even an empty
        // selection.
        assertEquals(Arrays.asList("hb_m0", "hb_m1"), shownIds());
        assertTrue(browser.modMatchesTags(new HullModSpec("x", "X", null), new HashSet<String>()));
        assertFalse(browser.modMatchesTags(new HullModSpec("x", "X", "LT"), new HashSet<String>(Arrays.asList("HT"))));

        browser.getTags().setSelected("LT", true);
        browser.getTable().sort(HullmodBlueprintBrowser.Column.TECH, true);
        browser.getTags().setSelected("HT", true);
        assertEquals(HullmodBlueprintBrowser.Column.TECH, browser.getTable().getSort().column);
        // The expected order is Beta LT, Alpha LT, Gamma HT, Delta. This is the tech comparator's
        // order from P24 (HT before LT, then by name) reversed. Changing the tag selection kept
        // the TECH sort.
        assertEquals(Arrays.asList("hb_m3", "hb_m2", "hb_m1", "hb_m0"), shownIds());
    }

    @Test
    public void testP24_rowOrderByNameEnabledAndTech()
    {
        // Rows are built from mod ids alone, with null as the first argument, and they take names
        // and techs from the registered specs.
        HullmodRow gammaHT = new HullmodRow(null, "hb_m1"), alphaLT = new HullmodRow(null, "hb_m2"), betaLT = new HullmodRow(null, "hb_m3");
        Comparator<TableRow> byName = browser.tableGetComparator(browser.getTable(), HullmodBlueprintBrowser.Column.NAME);
        assertTrue(byName.compare(alphaLT, betaLT) < 0);
        Comparator<TableRow> byTech = browser.tableGetComparator(browser.getTable(), HullmodBlueprintBrowser.Column.TECH);
        assertTrue(byTech.compare(gammaHT, alphaLT) < 0);
        assertTrue(byTech.compare(alphaLT, betaLT) < 0);
        betaLT.setBlueprintEnabled(true);
        Comparator<TableRow> byEnabled = browser.tableGetComparator(browser.getTable(), HullmodBlueprintBrowser.Column.ENABLED);
        // An enabled row sorts ahead of a disabled one, with the result exactly -1.
        assertEquals(-1, byEnabled.compare(betaLT, alphaLT));
        List<TableRow> rows = new ArrayList<TableRow>(Arrays.<TableRow>asList(gammaHT, alphaLT, betaLT));
        Collections.sort(rows, byEnabled);
        assertEquals(Arrays.<TableRow>asList(betaLT, gammaHT, alphaLT), rows);
    }

    @Test
    public void testP25_toggleRowsAndBulkPriorityActions()
    {
        HullmodRow row = (HullmodRow) browser.getTable().getRows().get(0);
        row.setBlueprintEnabled(true);
        row.getButton().highlight();
        // Selecting an enabled row turns it off and also clears its button highlight.
        browser.tableRowSelected(browser.getTable(), row, null);
        assertFalse(row.isBlueprintEnabled());
        assertFalse(row.getButton().isHighlighted());

        browser.getTags().setSelected("LT", false);
        // selectAll acts only on the rows shown, so with LT hidden only hb_m1 becomes a priority.
        browser.selectAll();
        assertEquals(new HashSet<String>(Arrays.asList("hb_m1")), player.getPriorityHullMods());
        assertEquals(1, browser.getNumPriority());
        browser.getTags().setSelected("LT", true);
        browser.selectAll();
        // With every row shown, unselectAll removes all three priorities.
        browser.unselectAll();
        assertTrue(player.getPriorityHullMods().isEmpty());
        browser.selectAll();
        browser.getTags().setSelected("HT", false);
        // HT is hidden here, yet unselectAllReally still clears hb_m1 along with the others,
        // emptying the set.
        browser.unselectAllReally();
        assertTrue(player.getPriorityHullMods().isEmpty());

        // The auto-enable switch writes through to the player faction's flag.
        browser.autoEnableSet(true);
        assertTrue(browser.isAutoEnableSet());
        assertTrue(player.isAutoEnableKnownHullmods());
        assertEquals("modspecs", browser.getAutoEnableSubject());
    }
}
