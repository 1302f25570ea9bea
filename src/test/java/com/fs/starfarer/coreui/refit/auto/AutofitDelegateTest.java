/*
 * Checks AutofitDelegate by clearing and fitting fighter and weapon slots on a destroyer's
 * variant, then watching the available stock, the variant and the RefitShipDisplay. setUp
 * registers one wing and one gun in SpecStore and puts two of each into a cargo wrapped by
 * CoreUiContextImpl. It also fits the wing in bay 0 and the gun in slot WS1, and links the panel
 * and display to each other. When the delegate's last constructor flag is true, fitting and
 * clearing leave the display's slotted items alone and syncUIWithVariant neither resets the member
 * nor syncs the panel. The tests also cover hullmod queries that depend on docking, the faction
 * lookup that depends on game state, and the entry factories.
 */
package com.fs.starfarer.coreui.refit.auto;

import static org.junit.Assert.*;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.plugins.AutofitPlugin;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.fleet.CargoData;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.coreui.CoreUiContextImpl;
import com.fs.starfarer.coreui.refit.CoreUI;
import com.fs.starfarer.coreui.refit.FighterPickerDialog;
import com.fs.starfarer.coreui.refit.RefitPanel;
import com.fs.starfarer.coreui.refit.RefitShipDisplay;
import com.fs.starfarer.coreui.refit.WeaponPickerDialog;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.FighterWingSpec;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;
import com.fs.starfarer.settings.GameSettings;
import com.fs.starfarer.testutil.CampaignFixture;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class AutofitDelegateTest
{
    /**
     * Cargo seeded with two of the wing and two of the gun. It is the stock the delegate counts
     * from.
     */
    private CargoData cargo;
    private CoreUI coreUI;
    /**
     * Context that wraps the cargo; its hullmod list is what getAvailableHullmods filters.
     */
    private CoreUiContextImpl context;
    private FleetMember member;
    private HullVariantSpec variant;
    private RefitPanel panel;
    private RefitShipDisplay display;
    private FighterWingSpec wing;
    private BaseWeaponSpec gun;
    /**
     * Turret slot WS1, which holds the gun from setUp. Only the first test adds it to the hull's
     * slot list.
     */
    private WeaponSlotSpec slot;

    @Before
    public void setUp()
    {
        CampaignFixture.reset();
        wing = new FighterWingSpec("af_w", 3);
        SpecStore.putSpec(FighterWingSpec.class, "af_w", wing);
        gun = new BaseWeaponSpec("af_gun");
        SpecStore.putSpec(BaseWeaponSpec.class, "af_gun", gun);
        cargo = new CargoData(false);
        cargo.addFighters("af_w", 2);
        cargo.addWeapons("af_gun", 2);
        context = new CoreUiContextImpl(cargo, null, true);
        coreUI = new CoreUI();
        coreUI.setPlugin(context);
        member = CampaignFixture.member("M", HullSize.DESTROYER, 5);
        variant = member.getVariant();
        // The wing and gun are fitted before the panel is built, so the panel starts from a fitted
        // variant.
        variant.setWingId(0, "af_w");
        slot = new WeaponSlotSpec("WS1", SlotSpec.SlotType.TURRET, null, new Vector2f(), 0, 90);
        variant.addWeapon("WS1", gun);
        panel = new RefitPanel(coreUI, member);
        display = new RefitShipDisplay(panel);
        // Panel and display point at each other, and the display records slotted items and
        // messages that the tests read.
        panel.setShipDisplay(display);
    }

    @Test
    public void testP15_clearingReturnsStockAndFittingTakesIt()
    {
        // The slot joins the hull's slots before the panel syncs and the delegate is built.
        variant.getHullSpec().getWeaponSlots().add(slot);
        panel.syncWithCurrentVariant();
        AutofitDelegate delegate = new AutofitDelegate(null, variant, panel, false);
        AutofitPlugin.AvailableFighter fighters = delegate.getAvailableFighters().get(0);
        AutofitPlugin.AvailableWeapon weapons = delegate.getAvailableWeapons().get(0);

        // Clearing returns each item to its existing stock entry, bringing the quantity to 3
        // without adding entries. The display then shows bay 0 empty and posts no messages.
        delegate.clearFighterSlot(0, variant);
        delegate.clearWeaponSlot(slot, variant);
        assertEquals(3, fighters.getQuantity());
        assertEquals(3, weapons.getQuantity());
        assertEquals(1, delegate.getAvailableFighters().size());
        assertEquals(1, delegate.getAvailableWeapons().size());
        assertNull(variant.getWingId(0));
        assertNull(variant.getWeaponSpec("WS1"));
        assertNull(display.getSlottedFighters().get(0));
        assertTrue(display.getMessages().isEmpty());
        assertFalse(display.isSuppressMessages());

        // Fitting takes one back, from 3 to 2, and the display records that same entry object for
        // bay 0.
        delegate.fitFighterInSlot(0, fighters, variant);
        delegate.fitWeaponInSlot(slot, weapons, variant);
        assertEquals(2, fighters.getQuantity());
        assertEquals("af_w", variant.getWingId(0));
        assertSame(gun, variant.getWeaponSpec("WS1"));
        assertSame(fighters, display.getSlottedFighters().get(0));
        assertTrue(display.getMessages().isEmpty());

        // Without a display, clearing bay 0 adds a second entry of quantity 1 labelled as the
        // cargo hold. Clearing the now empty bay again adds nothing.
        panel.setShipDisplay(null);
        AutofitDelegate noDisplay = new AutofitDelegate(null, variant, panel, false);
        noDisplay.clearFighterSlot(0, variant);
        assertNull(variant.getWingId(0));
        assertEquals(2, noDisplay.getAvailableFighters().size());
        FighterPickerDialog.FighterEntry credited = (FighterPickerDialog.FighterEntry) noDisplay.getAvailableFighters().get(1);
        assertEquals(1, credited.quantity);
        assertEquals("your cargo hold", credited.sourceLabel);
        noDisplay.clearFighterSlot(0, variant);
        assertEquals(2, noDisplay.getAvailableFighters().size());

        panel.setShipDisplay(display);
        // With the flag true, fitting bay 1 changes the variant but not the display's slotted
        // fighters. Clearing WS1 empties the variant while the display still lists the weapon.
        AutofitDelegate variantOnly = new AutofitDelegate(null, variant, panel, true);
        variantOnly.fitFighterInSlot(1, variantOnly.getAvailableFighters().get(0), variant);
        assertEquals("af_w", variant.getWingId(1));
        assertEquals(1, display.getSlottedFighters().size());
        variantOnly.clearWeaponSlot(slot, variant);
        assertNull(variant.getWeaponSpec("WS1"));
        assertSame(weapons, display.getSlottedWeapons().get(slot));
    }

    @Test
    public void testP16_resyncForcesTheMemberBackOntoTheDisplay()
    {
        // fitted is cloned before the module entry is set, and the display is pointed at the
        // original variant.
        HullVariantSpec fitted = variant.clone();
        variant.setModuleVariant("MODULE1", null);
        display.setFleetMember(member, variant);
        int before = display.getMemberSetCount();

        // With the flag true, the resync neither sets the member again nor syncs the panel.
        new AutofitDelegate(null, variant, panel, true).syncUIWithVariant(fitted);
        assertEquals(before, display.getMemberSetCount());
        assertEquals(0, panel.getSyncCount());

        // With the flag false, the resync sets the member once more and clears the force-set and
        // suppression flags. It keeps the original variant on the display and syncs the panel
        // twice.
        new AutofitDelegate(null, variant, panel, false).syncUIWithVariant(fitted);
        assertEquals(before + 1, display.getMemberSetCount());
        assertFalse(panel.isForceSetMemberNextCall());
        assertFalse(display.isSuppressMessages());
        assertSame(variant, display.getCurrentVariant());
        assertEquals(2, panel.getSyncCount());

        // The no-argument overload also puts the original variant back after the display was moved
        // to the clone.
        display.syncWithVariant(fitted);
        new AutofitDelegate(null, variant, panel, false).syncUIWithVariant();
        assertSame(variant, display.getCurrentVariant());
    }

    @Test
    public void testP17_queriesAndFactories()
    {
        HullModSpec m1 = new HullModSpec("af_m1", "M1", null), m2 = new HullModSpec("af_m2", "M2", null);
        // The requires_dock tag keeps af_m2 out of the list, and out of campaign refit edits,
        // until the UI is docked at a spaceport.
        m2.addTag("requires_dock");
        SpecStore.putSpec(HullModSpec.class, "af_m2", m2);
        context.getAvailableHullMods().addAll(Arrays.asList(m1, m2));
        AutofitDelegate delegate = new AutofitDelegate(null, variant, panel, false);
        assertEquals(Arrays.asList("af_m1"), delegate.getAvailableHullmods());
        assertFalse(delegate.canAddRemoveHullmodInPlayerCampaignRefit("af_m2"));
        coreUI.setDockedAtSpaceport(true);
        assertEquals(Arrays.asList("af_m1", "af_m2"), delegate.getAvailableHullmods());

        ((GameSettings) Global.getSettings()).setCurrentState(GameState.TITLE);
        // getFaction is null on the title screen and the player faction in the campaign; the state
        // is set back to TITLE afterwards.
        assertNull(delegate.getFaction());
        ((GameSettings) Global.getSettings()).setCurrentState(GameState.CAMPAIGN);
        assertSame(CampaignEngine.getInstance().getPlayerFaction(), delegate.getFaction());
        ((GameSettings) Global.getSettings()).setCurrentState(GameState.TITLE);

        // Created weapon entries have quantity 1, no source and an empty label, and created
        // fighter entries also have quantity 1.
        WeaponPickerDialog.WeaponEntry made = (WeaponPickerDialog.WeaponEntry) delegate.createWeapon(gun);
        assertEquals(1, made.quantity);
        assertNull(made.source);
        assertEquals("", made.sourceLabel);
        assertEquals(1, delegate.createFighter(wing).getQuantity());
        assertFalse(delegate.isPriority(gun));
        assertTrue(delegate.isPlayerCampaignRefit());
        assertSame(member, delegate.getMember());

        // Clearing the returned list does not change what the next call returns.
        delegate.getAvailableWeapons().clear();
        assertEquals(1, delegate.getAvailableWeapons().size());
    }
}
