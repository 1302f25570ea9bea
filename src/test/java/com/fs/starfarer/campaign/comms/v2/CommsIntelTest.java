/*
 * Exercises CommsIntel across its info types against a campaign rebuilt by each setUp. The
 * settings supply the category icon paths, and the single market added there makes its station the
 * expected map location. The first test covers icons, factions, tags, the new flag and sort tiers.
 * The second covers list rows, button states and description sizes. The third follows accept and
 * abandon through the confirmation dialog, with IntelUIAPI replaced by an anonymous stub that
 * records updates.
 */
package com.fs.starfarer.campaign.comms.v2;

import static org.junit.Assert.*;

import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.campaign.BaseToken;
import com.fs.starfarer.campaign.CampaignClock;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.econ.Market;
import com.fs.starfarer.testutil.CampaignFixture;
import com.fs.starfarer.testutil.SoundFixture;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.impl.CustomPanel;
import com.fs.starfarer.ui.impl.TooltipMaker;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CommsIntelTest
{
    /**
     * Primary entity of the one market registered in setUp; LOG_ENTRY intel is expected to report
     * this exact object as its map location.
     */
    private BaseToken station;

    @Before
    public void setUp() throws Exception
    {
        // Resetting first keeps markets, clock time and factions from earlier tests out of the
        // expectations below, such as the one market whose station becomes the map location.
        CampaignFixture.reset();
        // Only these two category icons are configured, and the fleet_log path is the one asserted
        // as the LOG_ENTRY icon.
        SoundFixture.settings("{graphics:{intel_categories:{fleet_log:\"graphics/icons/fleet_log.png\", important:\"graphics/icons/important.png\"}}}");
        station = new BaseToken("Station", 50);
        Market market = new Market("Port Alpha", null);
        market.setPrimaryEntity(station);
        CampaignEngine.getInstance().getEconomy().addMarket(market);
    }

    /**
     * Returns the text of tooltip item i. It casts that item to TextLabel, so a button or panel at
     * that index fails with ClassCastException rather than with an assertion.
     */
    private static String text(TooltipMaker info, int i)
    {
        return ((TextLabel) info.getItems().get(i)).getText();
    }

    @Test
    public void testP28_kindSetsIconFactionLocationTagsAndTier()
    {
        CommsIntel log = new CommsIntel(CommsIntel.InfoType.LOG_ENTRY);
        assertEquals("graphics/icons/fleet_log.png", log.getIcon());
        assertEquals("derelict", log.getFactionForUIColors().getId());
        assertSame(station, log.getMapLocation(null));
        // The click comes before the tags are read, which is why the expected LOG_ENTRY set has no
        // New tag, unlike the unclicked bounty below.
        log.reportPlayerClickedOn();
        assertEquals(new HashSet<String>(Arrays.asList("Fleet log", "Exploration")), log.getIntelTags(null));
        assertEquals(IntelInfoPlugin.IntelSortTier.TIER_2, log.getSortTier());

        CommsIntel bounty = new CommsIntel(CommsIntel.InfoType.PERSON_BOUNTY);
        bounty.setImportant(true);
        // The bounty's faction is not fixed, so the test reads it back, checks it is one of six
        // faction ids and then expects that id among the tags.
        String faction = bounty.getFactionForUIColors().getId();
        assertTrue(Arrays.asList("luddic_church", "hegemony", "tritachyon", "persean", "independent", "sindrian_diktat").contains(faction));
        assertEquals(new HashSet<String>(Arrays.asList("Important", "New", "Bounties", faction)), bounty.getIntelTags(null));
        bounty.setImportant(false);
        assertFalse(bounty.isImportant());

        CampaignClock clock = CampaignEngine.getInstance().getClock();
        // With the visible timestamp at zero the entry still counts as new after three days but
        // not after five, so the cut-off lies between the two.
        bounty.setPlayerVisibleTimestamp(0L);
        clock.advance(3);
        assertTrue(bounty.isNew());
        clock.advance(2);
        assertFalse(bounty.isNew());
        bounty.setPlayerVisibleTimestamp(clock.getTimestamp());
        // A click clears the new flag even on a freshly stamped entry, and setNew(true) then
        // brings it back.
        bounty.reportPlayerClickedOn();
        assertFalse(bounty.isNew());
        bounty.setNew(true);
        assertTrue(bounty.isNew());

        CommsIntel decay = new CommsIntel(CommsIntel.InfoType.SECTOR_DECAY);
        assertNull(decay.getMapLocation(null));
        assertNull(decay.getFactionForUIColors());
        assertEquals(IntelInfoPlugin.IntelSortTier.TIER_0, decay.getSortTier());
        assertEquals(IntelInfoPlugin.IntelSortTier.TIER_1, new CommsIntel(CommsIntel.InfoType.STORY_KANTA).getSortTier());
        // The no-argument constructor must still yield a sort tier rather than null.
        assertNotNull(new CommsIntel().getSortTier());
    }

    @Test
    public void testP29_listRowAndDescriptions()
    {
        TooltipMaker info = new TooltipMaker(300, 100);
        new CommsIntel(CommsIntel.InfoType.LOG_ENTRY).createIntelInfo(info, IntelInfoPlugin.ListInfoMode.INTEL);
        assertEquals("Derelict Survey Ship Discovered", text(info, 0));
        assertEquals(CampaignEngine.getInstance().getPlayerFaction().getBaseUIColor(), ((TextLabel) info.getItems().get(0)).getColor());
        // Row item 1 is the age line, and only the number 32 in it is highlighted.
        assertEquals("    - 32 days ago", text(info, 1));
        assertArrayEquals(new String[] {"32"}, ((TextLabel) info.getItems().get(1)).getRenderer().getHighlights());

        CommsIntel mission = new CommsIntel(CommsIntel.InfoType.ANALYZE_MISSON);
        TooltipMaker row = new TooltipMaker(300, 100);
        mission.createIntelInfo(row, IntelInfoPlugin.ListInfoMode.INTEL);
        // Index 3 of the unaccepted mission row holds the duration line; once the mission is
        // accepted, index 4 holds the scan instruction instead.
        assertEquals("    - 45 days once accepted", text(row, 3));
        TooltipMaker small = new TooltipMaker(300, 100);
        mission.createSmallDescription(small, 300, 100);
        Button accept = (Button) small.getItems().get(0);
        assertEquals("Accept", accept.getText());
        assertEquals("Accept", accept.getCustomData());
        // The Accept button is 120 by 20, carries its label as custom data and has shortcut code
        // 20.
        assertEquals(120f, accept.getWidth(), 0f);
        assertEquals(20f, accept.getHeight(), 0f);
        assertEquals(20, accept.getShortcut());
        // Setting the field directly flips the small description's button from Accept to Abandon
        // without going through a confirmation.
        mission.accepted = true;
        TooltipMaker after = new TooltipMaker(300, 100);
        mission.createSmallDescription(after, 300, 100);
        assertEquals("Abandon", ((Button) after.getItems().get(0)).getText());
        TooltipMaker acceptedRow = new TooltipMaker(300, 100);
        mission.createIntelInfo(acceptedRow, IntelInfoPlugin.ListInfoMode.INTEL);
        assertEquals("    - Scan derelict to complete mission", text(acceptedRow, 4));

        CommsIntel decay = new CommsIntel(CommsIntel.InfoType.SECTOR_DECAY);
        assertTrue(decay.hasLargeDescription());
        assertFalse(mission.hasLargeDescription());
        assertTrue(mission.hasSmallDescription());
        CustomPanel panel = new CustomPanel();
        decay.createLargeDescription(panel, 500, 400);
        // The large description is added to the panel as a child TooltipMaker; the test expects 20
        // items there against one in the small description.
        TooltipMaker large = (TooltipMaker) panel.getChildrenCopy().get(0);
        assertEquals(20, large.getItems().size());
        TooltipMaker decaySmall = new TooltipMaker(300, 100);
        decay.createSmallDescription(decaySmall, 300, 100);
        assertEquals(1, decaySmall.getItems().size());
    }

    @Test
    public void testP30_acceptAndAbandonThroughTheConfirmation()
    {
        final List<IntelInfoPlugin> updated = new ArrayList<IntelInfoPlugin>();
        // Records each plugin passed to updateUIForItem so the test can count UI refreshes after
        // each confirm.
        IntelUIAPI ui = new IntelUIAPI() {
            public void updateUIForItem(IntelInfoPlugin plugin) { updated.add(plugin); }
        };
        CommsIntel mission = new CommsIntel(CommsIntel.InfoType.ANALYZE_MISSON);
        assertTrue(mission.doesButtonHaveConfirmDialog("Accept"));
        assertEquals(550f, mission.getConfirmationPromptWidth("Accept"), 0f);
        assertEquals("Confirm", mission.getConfirmText("Accept"));
        assertEquals("Cancel", mission.getCancelText("Accept"));
        TooltipMaker prompt = new TooltipMaker(550, 100);
        mission.createConfirmationPrompt("Accept", prompt);
        assertEquals(2, prompt.getItems().size());
        assertEquals("Are you sure?", text(prompt, 1));

        // System.out is swapped for a buffer to catch the CONFIRM Accept line. The finally block
        // restores it, so a failure inside does not leave later tests writing into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            // Cancelling must leave the mission unaccepted; only the confirm call sets accepted
            // and triggers one UI update.
            mission.buttonPressCancelled("Accept", ui);
            assertFalse(mission.accepted);
            mission.buttonPressConfirmed("Accept", ui);
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("CONFIRM Accept"));
        assertTrue(mission.accepted);
        assertEquals(Arrays.<IntelInfoPlugin>asList(mission), updated);
        // Confirming Abandon directly, with no prompt step, still clears accepted and pushes a
        // second update.
        mission.buttonPressConfirmed("Abandon", ui);
        assertFalse(mission.accepted);
        assertEquals(2, updated.size());
    }
}
