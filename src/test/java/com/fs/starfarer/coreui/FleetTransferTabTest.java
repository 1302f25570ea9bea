/*
 * Exercises FleetTransferTab against the player fleet and a storage that holds mothballed ships.
 * Opening the tab should tidy the fleet data and lay out its view. A transfer pending in the
 * FleetTransferHandler should lock the tabs and flash the panel's buttons until it is confirmed or
 * cancelled. setUp registers the player fleet with CampaignEngine before any tab is built. The
 * tests then try Escape, unrelated actions, cancelTransaction and the confirm button in turn, to
 * show which of them end the transaction and where the moved member ends up.
 */
package com.fs.starfarer.coreui;

import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.input.InputEventClass;
import com.fs.starfarer.api.input.InputEventType;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.fleet.CampaignFleet;
import com.fs.starfarer.campaign.fleet.CargoData;
import com.fs.starfarer.campaign.fleet.FleetData;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.campaign.ui.FleetTransferPanel;
import com.fs.starfarer.campaign.ui.fleet.FleetTransferHandler;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.testutil.CampaignFixture;
import com.fs.starfarer.util.input.InputEvent;
import com.fs.starfarer.util.input.InputEventList;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

public class FleetTransferTabTest
{
    private TabContainer tabs;
    private FleetData playerData;
    private CargoData storage;
    private FleetMember a, b;

    @Before
    public void setUp() throws Exception
    {
        CampaignFixture.reset();
        StarfarerSettings.load("data/settings.json");
        CampaignFleet player = new CampaignFleet("player", "P", false);
        CampaignEngine.getInstance().setPlayerFleet(player);
        playerData = player.getFleetData();
        a = CampaignFixture.member("A", HullSize.FRIGATE, 5);
        b = CampaignFixture.member("B", HullSize.FRIGATE, 5);
        playerData.addFleetMember(a);
        playerData.addFleetMember(CampaignFixture.member("X", HullSize.FRIGATE, 5));
        playerData.addFleetMember(b);
        // Removing X at index 1 leaves A and B as the only members, which is the order the first
        // test expects after opening.
        playerData.removeFleetMemberAtIndex(1);
        storage = new CargoData(false);
        // Storage keeps mothballed ships for the player, and this fleet data is the target of
        // every transfer below.
        storage.initMothballedShips("player");
        tabs = new TabContainer();
        tabs.addTab("fleet");
        tabs.addTab("cargo");
    }

    @Test
    public void testP10_openingTidiesTheFleetView()
    {
        FleetTransferTab tab = new FleetTransferTab(tabs, storage, "Storage", true);
        tab.setSize(700, 800);
        // Opening the tab leaves A then B in order, makes A the flagship and clears the fleet's
        // sync flag.
        tab.tabOpened();
        assertEquals(Arrays.asList(a, b), playerData.getMembersNoSync());
        assertTrue(a.isFlagship());
        assertFalse(b.isFlagship());
        assertFalse(playerData.isNeedsSync());
        // At 700 by 800 the fleet view has 4 columns, and B, the second member, sits at cell {1,
        // 0}.
        assertArrayEquals(new int[] {1, 0}, tab.getFleetView().getCell(b));
        assertEquals(4, tab.getFleetView().getColumns());

        // With no player fleet, opening the tab leaves the view without data instead of failing.
        CampaignEngine.getInstance().setPlayerFleet(null);
        FleetTransferTab empty = new FleetTransferTab(tabs, storage, "Storage", true);
        empty.tabOpened();
        assertNull(empty.getFleetView().getData());
    }

    @Test
    public void testP11_pendingTransferLocksTabsAndIsCancelledByEscapeOrButtons()
    {
        FleetTransferTab tab = new FleetTransferTab(tabs, storage, "Storage", true);
        FleetTransferHandler handler = tab.getTransferHandler();
        handler.transfer(b, playerData, storage.getMothballedShips());
        // After one advance with a transfer pending, the fleet tab is disabled and both the
        // confirm and reset buttons start flashing.
        tab.advance(0.1f);
        assertFalse(tabs.isEnabled("fleet"));
        assertTrue(panel(tab).getConfirmButton().getFlashFader().isFadingIn());
        assertTrue(panel(tab).getResetButton().getFlashFader().isFadingIn());
        // A tab added after the lock stays enabled through two more advances. The lock is
        // therefore applied on the first advance of a transfer, not on every frame.
        tabs.addTab("later");
        tab.advance(0.1f);
        tab.advance(0.1f);
        assertTrue("tabs are disabled once per transfer", tabs.isEnabled("later"));

        InputEventList events = new InputEventList();
        InputEvent escape = new InputEvent(InputEventClass.KEYBOARD_EVENT, InputEventType.KEY_DOWN, 0, 0, Keyboard.KEY_ESCAPE, '\0');
        events.add(escape);
        // Escape pressed while a transfer is pending is consumed, undoes the transaction and keeps
        // B in the player fleet.
        tab.processInput(events);
        assertTrue(escape.isConsumed());
        assertFalse(handler.transactionExists());
        assertTrue(playerData.getMembersNoSync().contains(b));
        // The next advance enables the tabs again and fades the confirm button out.
        tab.advance(0.1f);
        assertTrue(tabs.isEnabled("fleet"));
        assertTrue(panel(tab).getConfirmButton().getFlashFader().isFadingOut());
        assertTrue(tabs.isEnabled("cargo"));

        InputEventList more = new InputEventList();
        InputEvent late = new InputEvent(InputEventClass.KEYBOARD_EVENT, InputEventType.KEY_DOWN, 0, 0, Keyboard.KEY_ESCAPE, '\0');
        more.add(late);
        // With no transaction pending, Escape is left unconsumed.
        tab.processInput(more);
        assertFalse(late.isConsumed());

        handler.transfer(b, playerData, storage.getMothballedShips());
        // An action from an unknown source leaves the transaction pending, and so does one with a
        // null source further down.
        tab.actionPerformed(null, new Object());
        assertTrue(handler.transactionExists());
        // cancelTransaction undoes the transfer directly and returns B to the fleet.
        tab.cancelTransaction();
        assertFalse(handler.transactionExists());
        assertTrue(playerData.getMembersNoSync().contains(b));

        handler.transfer(b, playerData, storage.getMothballedShips());
        tab.actionPerformed(null, null);
        assertTrue(handler.transactionExists());
        // The confirm button commits the transfer and moves B into the mothballed storage.
        tab.actionPerformed(null, panel(tab).getConfirmButton());
        assertFalse(handler.transactionExists());
        assertTrue(storage.getMothballedShips().getMembersNoSync().contains(b));
    }

    /**
     * The transfer panel is expected to be the tab's first child.
     */
    private static FleetTransferPanel panel(FleetTransferTab tab)
    {
        return (FleetTransferPanel) tab.getChildrenCopy().get(0);
    }
}
