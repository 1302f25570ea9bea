/*
 * Tests FleetData both as a list of member slots and as the source of fleet-wide figures. Members
 * come from CampaignFixture.member with a hull size and fleet points, and setUp resets the
 * campaign and loads settings. tearDown clears the static COMPRESS_MEMBERS flag that the save test
 * turns on, which would otherwise carry into later tests. The tests cover slot handling, syncing
 * with fleet stats, sort orders, strength and repair totals, capacities and crew shares, burn and
 * speed, flagship and officers, the compressed save form and scuttling.
 */
package com.fs.starfarer.campaign.fleet;

import static com.fs.starfarer.testutil.CampaignFixture.member;
import static org.junit.Assert.*;

import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.loading.VariantSource;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.loading.ShipNameStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.FighterWingSpec;
import com.fs.starfarer.rpg.Person;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.testutil.CampaignFixture;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FleetDataTest
{
    @Before
    public void setUp() throws Exception
    {
        CampaignFixture.reset();
        StarfarerSettings.load("data/settings.json");
    }

    @After
    public void tearDown()
    {
        FleetData.COMPRESS_MEMBERS = false;
    }

    private static FleetMember m(String name, HullSize size, int fp)
    {
        return member(name, size, fp);
    }

    @Test
    public void testP01_slotsKeepPositionsAndAddedMembersGetNameAndCaptain()
    {
        // Adds a name source with weight 2 holding only Alpha, so a member added without a name
        // can only become "ISS Alpha", using the fleet's ISS prefix.
        CampaignEngine.getInstance().getFaction("faction_a").getFactionSpec().getShipNameSources().add("NAMES", 2f);
        ShipNameStore.addNames("NAMES", Arrays.asList("Alpha"));
        FleetData data = new FleetData("ISS", "faction_a");
        FleetMember a = m("A", HullSize.FRIGATE, 5), b = m("B", HullSize.FRIGATE, 5), c = m("C", HullSize.FRIGATE, 5);
        data.addFleetMember(a);
        data.addFleetMember(b);
        data.addFleetMember(c);
        // Adding a member that is already in the fleet is expected to change nothing and leave
        // three slots.
        data.addFleetMember(a);
        assertEquals(3, data.getMembersNoSync().size());

        // Removing by index leaves an empty placeholder in the slot instead of shifting later
        // members, and detaches the removed member. Index -1 is ignored.
        data.removeFleetMemberAtIndex(1);
        assertTrue(data.getMembersNoSync().get(1).isNull());
        assertNull(data.getFleetMemberAtIndex(1));
        assertNull(b.getFleetData());
        data.removeFleetMemberAtIndex(-1);
        assertEquals(3, data.getMembersNoSync().size());

        FleetMember d = m("D", HullSize.FRIGATE, 5);
        d.setShipName(null);
        // The new member fills the empty slot at index 1 rather than being appended. It also gets
        // a name, a default steady captain and a link back to this fleet.
        data.addFleetMember(d);
        assertEquals(Arrays.asList(a, d, c), data.getMembersNoSync());
        assertEquals("ISS Alpha", d.getShipName());
        assertTrue(((Person) d.getCaptain()).isDefault());
        assertEquals("steady", ((Person) d.getCaptain()).getPersonality());
        assertSame(data, d.getFleetData());

        data.swapMembers(a, c);
        assertEquals(Arrays.asList(c, d, a), data.getMembersNoSync());

        data.removeFleetMemberAtIndex(1);
        // Collapsing drops empty placeholders, so c and a close up into a two-slot list.
        data.collapseEmptySlots();
        assertEquals(Arrays.asList(c, a), data.getMembersNoSync());
        FleetMember x = m("X", HullSize.FRIGATE, 1);
        // Inserting past the end pads with empty slots: x lands at index 4 of a six-slot list, and
        // slot 5 is empty as well.
        data.insertFleetMemberAtIndex(x, 4);
        assertEquals(6, data.getMembersNoSync().size());
        assertSame(x, data.getMembersNoSync().get(4));
        assertTrue(data.getMembersNoSync().get(5).isNull());
    }

    @Test
    public void testP02_syncWaitsForFleetStatsAndAppliesShipBurnBonus()
    {
        CampaignFleet fleet = new CampaignFleet("faction_a", "F", true);
        FleetData data = fleet.getFleetData();
        FleetMember a = m("A", HullSize.FRIGATE, 5);
        data.addFleetMember(a);
        data.addFleetMember(m("B", HullSize.FRIGATE, 5));
        data.addFleetMember(m("C", HullSize.FRIGATE, 5));

        FleetStats stats = fleet.getStats();
        // With no fleet stats attached, syncIfNeeded must leave the sync pending instead of
        // clearing it.
        fleet.setStats(null);
        data.syncIfNeeded();
        assertTrue(data.isNeedsSync());
        fleet.setStats(stats);

        // A member's flat fleet_burn_bonus of 2 is expected to show up in the fleet-wide max burn
        // modifier after sync. It should be gone again after setSyncNeeded and another sync.
        a.getStats().getDynamic().getMod("fleet_burn_bonus").modifyFlat("drive", 2f);
        data.syncIfNeeded();
        assertFalse(data.isNeedsSync());
        assertEquals(2f, stats.getFleetwideMaxBurnMod().computeEffective(0f), 0.001f);

        a.getStats().getDynamic().getMod("fleet_burn_bonus").unmodifyFlat("drive");
        data.setSyncNeeded();
        data.syncIfNeeded();
        assertEquals(0f, stats.getFleetwideMaxBurnMod().computeEffective(0f), 0.001f);
    }

    @Test
    public void testP03_sortedCombatReadyAndPriorityViewsAndSort()
    {
        FleetData data = new FleetData("", null);
        FleetMember f5 = m("F5", HullSize.FRIGATE, 5), c10 = m("C10", HullSize.CRUISER, 10), c15 = m("C15", HullSize.CRUISER, 15);
        data.addFleetMember(f5);
        data.addFleetMember(c10);
        data.addFleetMember(c15);
        // getSortedMembers orders members by fleet points, largest first: 15, then 10, then 5.
        assertEquals(Arrays.asList(c15, c10, f5), data.getSortedMembers());

        FleetData views = new FleetData("", null);
        FleetMember a = m("A", HullSize.FRIGATE, 1), b = m("B", HullSize.FRIGATE, 1), c = m("C", HullSize.FRIGATE, 1);
        a.getRepairTracker().setMothballed(true);
        c.setDeployable(false);
        views.addFleetMember(a);
        views.addFleetMember(b);
        views.addFleetMember(c);
        // Mothballed a and non-deployable c drop out of the combat-ready view. Priority order puts
        // ready b first, then c, then mothballed a.
        assertEquals(Arrays.asList(b), views.getCombatReadyMembers());
        assertEquals(Arrays.asList(b, c, a), views.getMembersInPriorityOrder());
        try {
            views.getMembers().add(a);
            fail("the member view is read-only");
        } catch (UnsupportedOperationException expected) {
        }
        assertFalse(views.isFlagshipOnlyShip());

        FleetData sorting = new FleetData("", null);
        FleetMember frig = m("F", HullSize.FRIGATE, 5), cap = m("CAP", HullSize.CAPITAL_SHIP, 20), des = m("D", HullSize.DESTROYER, 8);
        cap.getRepairTracker().setMothballed(true);
        sorting.addFleetMember(frig);
        sorting.addFleetMember(cap);
        sorting.addFleetMember(des);
        // Removing without collapsing and re-adding at index 1 places the destroyer between the
        // frigate and the capital before the sort.
        sorting.removeFleetMemberAndDoNotCollapseSlot(des);
        sorting.addFleetMember(1, des);
        // the flagship keeps its flag through the sort
        sorting.setFlagship(des);
        // Sorting with FRIGATE as the argument is expected to give frigate, destroyer, then the
        // mothballed capital.
        sorting.sort(HullSize.FRIGATE);
        assertEquals(Arrays.asList(frig, des, cap), sorting.getMembersNoSync());
        assertTrue(des.isFlagship());
    }

    @Test
    public void testP04_fleetPointsStrengthAndRepairCost()
    {
        CampaignFleet fleet = new CampaignFleet("faction_a", "F", true);
        FleetData data = fleet.getFleetData();
        FleetMember a = m("A", HullSize.FRIGATE, 5), b = m("B", HullSize.DESTROYER, 10);
        a.setDeploymentPointsCost(1);
        b.setDeploymentPointsCost(2);
        a.setDeployable(false);
        a.getRepairTracker().setRecoverySuppliesPerDay(3);
        a.getRepairTracker().setRemainingRepairTime(4);
        b.getRepairTracker().setRecoverySuppliesPerDay(1);
        b.getRepairTracker().setRemainingRepairTime(10);
        data.addFleetMember(a);
        data.addFleetMember(b);

        // Fleet points are 5 + 10 = 15. Total strength counts both members at 15 unless the flag
        // excludes non-deployable a, which leaves b's 10. Effective strength is expected at 3,
        // equal to the deployment costs 1 + 2.
        assertEquals(15f, data.getFleetPointsUsed(), 0.001f);
        assertEquals(3f, data.getEffectiveStrength(), 0.001f);
        assertEquals(15f, data.computeTotalStrength(false), 0.001f);
        assertEquals(10f, data.computeTotalStrength(true), 0.001f);
        // The expected 22 matches supplies per day times remaining repair time for each member: 3
        // × 4 + 1 × 10.
        assertEquals(22f, data.getTotalRepairAndRecoverySupplyCostIgnoringLR(), 0.001f);

        b.getStatus().setNeedsRepairs(true);
        // A member that needs repairs counts as repairing only once the cargo holds supplies.
        assertFalse(data.areAnyShipsPerformingRepairs());
        data.getCargo().addSupplies(5);
        assertTrue(data.areAnyShipsPerformingRepairs());
    }

    @Test
    public void testP05_capacitiesAndCrewShares()
    {
        FleetData data = new FleetData("", null);
        // An empty fleet reports a fuel use of 1 per light year.
        assertEquals(1f, data.getFuelPerLightYear(), 0.001f);
        FleetMember ship = m("S", HullSize.DESTROYER, 5);
        // The expected totals add ship and wing once for minimum crew (10 + 1), cargo (50) and
        // personnel (20 + 2). Fuel (100 + 10 × 3) and fuel per light year (2 + 1 × 3) take the
        // wing's figures three times, the number given to its FighterWingSpec.
        ship.setCapacities(100, 50, 10, 20, 2);
        FleetMember wing = member("W", HullSize.FIGHTER, 5, FleetMemberType.FIGHTER_WING);
        wing.setWingSpec(new FighterWingSpec("w", 3));
        wing.setCapacities(10, 0, 1, 2, 1);
        data.addFleetMember(ship);
        data.addFleetMember(wing);

        // Forces a sync before the figures below are read.
        data.setSyncNeeded();
        assertEquals(11f, data.getMinCrew(), 0.001f);
        assertEquals(5f, data.getFuelPerLightYear(), 0.001f);
        CargoData cargo = data.getCargo();
        assertEquals(130f, cargo.getMaxFuel(), 0.001f);
        assertEquals(50f, cargo.getMaxCapacity(), 0.001f);
        assertEquals(22f, cargo.getMaxPersonnel(), 0.001f);

        CampaignFleet player = new CampaignFleet("player", "P", false);
        // Crew sharing is tested on the player fleet. Setting the cargo links it back to that
        // fleet and spreads its 50 crew.
        CampaignEngine.getInstance().setPlayerFleet(player);
        FleetMember a = m("A", HullSize.FRIGATE, 1), b = m("B", HullSize.FRIGATE, 1), mothballed = m("M", HullSize.FRIGATE, 1);
        a.setCapacities(0, 0, 30, 30, 0);
        b.setCapacities(0, 0, 70, 70, 0);
        mothballed.setCapacities(0, 0, 40, 40, 0);
        mothballed.getRepairTracker().setMothballed(true);
        player.getFleetData().addFleetMember(a);
        player.getFleetData().addFleetMember(b);
        player.getFleetData().addFleetMember(mothballed);
        CargoData crew = new CargoData(false);
        crew.addCrew(50);
        player.getFleetData().setCargo(crew);
        assertSame(player.getFleetData(), crew.getFleetData());
        // The expected shares split 50 crew in the ratio of the active members' figures, 30:70,
        // giving 15 and 35; the mothballed member gets none.
        assertEquals(15f, a.getCrewComposition().getCrew(), 0.001f);
        assertEquals(35f, b.getCrewComposition().getCrew(), 0.001f);
        assertEquals(0f, mothballed.getCrewComposition().getCrew(), 0.001f);

        // After 150 more crew, recrewing fills each active member to its figure of 30 or 70.
        crew.addCrew(150);
        player.getFleetData().recrewFleetMembers();
        assertEquals(30f, a.getCrewComposition().getCrew(), 0.001f);
        assertEquals(70f, b.getCrewComposition().getCrew(), 0.001f);
    }

    @Test
    public void testP06_burnLevelAndTravelSpeed()
    {
        FleetData data = new FleetData("", null);
        // An empty fleet's travel speed is 200.
        assertEquals(200f, data.getTravelSpeed(), 0.001f);
        FleetMember a = m("A", HullSize.FRIGATE, 1), b = m("B", HullSize.FRIGATE, 1);
        a.getStats().getMaxBurnLevel().setBaseValue(9);
        b.getStats().getMaxBurnLevel().setBaseValue(7);
        b.getRepairTracker().setMothballed(true);
        data.addFleetMember(a);
        data.addFleetMember(b);
        // The mothballed member's burn of 7 still caps the fleet, and min and max burn span both
        // members.
        assertEquals(7f, data.getBurnLevel(), 0.001f);
        assertEquals(7f, data.getMinBurnLevel(), 0.001f);
        assertEquals(9f, data.getMaxBurnLevel(), 0.001f);
        b.getStats().getMaxBurnLevel().setBaseValue(8);
        // Travel speed is expected at 110 while the slowest burn is 8, and at 15 once it drops to
        // 0.
        assertEquals(110f, data.getTravelSpeed(), 0.001f);
        b.getStats().getMaxBurnLevel().setBaseValue(0);
        assertEquals(15f, data.getTravelSpeed(), 0.001f);

        CampaignFleet fleet = new CampaignFleet("faction_a", "F", true);
        FleetMember c = m("C", HullSize.FRIGATE, 1);
        c.getStats().getMaxBurnLevel().setBaseValue(7);
        fleet.getFleetData().addFleetMember(c);
        fleet.getStats().getFleetwideMaxBurnMod().modifyFlat("nebula", -0.4f);
        // A fleet-wide modifier of -0.4 on a burn of 7 is expected to give 6, so the reduced value
        // is not rounded back up to 7.
        assertEquals(6f, fleet.getFleetData().getBurnLevel(), 0.001f);
    }

    @Test
    public void testP07_flagshipCommanderAndOfficers() throws Exception
    {
        FleetData data = new FleetData("", null);
        FleetMember a = m("A", HullSize.FRIGATE, 1), b = m("B", HullSize.FRIGATE, 1), c = m("C", HullSize.FRIGATE, 1);
        data.addFleetMember(a);
        data.addFleetMember(b);
        data.addFleetMember(c);
        a.setFlagship(true);
        b.setFlagship(true);
        Person bCaptain = (Person) b.getCaptain();
        // Two members start flagged. After sync and ensureHasFlagship only the first keeps the
        // flag, and b's captain is replaced.
        data.syncIfNeeded();
        data.ensureHasFlagship();
        assertTrue(a.isFlagship());
        assertFalse(b.isFlagship());
        assertNotSame(bCaptain, b.getCaptain());

        // getCommander returns the same object on repeated calls.
        assertSame(data.getCommander(), data.getCommander());
        Person p1 = new Person("steady"), p2 = new Person("steady");
        CampaignFleet fleet = new CampaignFleet("faction_a", "F", true);
        FleetData fd = fleet.getFleetData();
        fd.setCommander(p1);
        // Setting the same commander twice binds its stats to the fleet with a single refresh, and
        // switching to p2 unbinds p1.
        fd.setCommander(p1);
        assertSame(fleet, p1.getStats().getFleet());
        assertEquals(1, p1.getStats().getRefreshCount());
        fd.setCommander(p2);
        assertNull(p1.getStats().getFleet());

        Person oldCaptain = (Person) a.getCaptain();
        Person played = CampaignEngine.getInstance().getCharacterData().getPerson();
        // c holds the player character's person, which is expected to be replaced once the flag
        // moves to b.
        c.setCaptain(played);
        // Moving the flag makes b's captain the commander and gives a and c new captains.
        data.setFlagship(b);
        assertTrue(b.isFlagship());
        assertFalse(a.isFlagship());
        assertSame(data.getCommander(), b.getCaptain());
        assertNotSame(oldCaptain, a.getCaptain());
        assertNotSame(played, c.getCaptain());

        Person officer = new Person("aggressive");
        // writeReplace is private, so it is reached by reflection. Here it is called on the fleet
        // before an officer is added.
        Method writeReplace = FleetData.class.getDeclaredMethod("writeReplace");
        writeReplace.setAccessible(true);
        writeReplace.invoke(fd);
        // An added officer takes the fleet's faction and can be looked up by person until it is
        // removed.
        fd.addOfficer(officer);
        assertEquals("faction_a", officer.getFaction());
        assertSame(officer, fd.getOfficerData(officer).getPerson());
        fd.removeOfficer(officer);
        assertNull(fd.getOfficerData(officer));
    }

    @Test
    public void testP08_compressedSaveFormRoundTrips() throws Exception
    {
        // Turns on the compressed save form for this test only; tearDown turns it off again.
        FleetData.COMPRESS_MEMBERS = true;
        CampaignFleet fleet = new CampaignFleet("faction_a", "F", true);
        FleetData data = fleet.getFleetData();
        FleetMember a = m("N1", HullSize.FRIGATE, 1), b = m("N2", HullSize.FRIGATE, 1);
        a.getVariant().setSource(VariantSource.STOCK);
        b.getVariant().setSource(VariantSource.STOCK);
        data.addFleetMember(a);
        data.addFleetMember(b);
        Person p = new Person("steady");
        p.setName("P");
        b.setCaptain(p);

        Method writeReplace = FleetData.class.getDeclaredMethod("writeReplace");
        writeReplace.setAccessible(true);
        // With compression on, writeReplace returns a separate save object and leaves the live
        // fleet's two members in place. readResolve then rebuilds the members from that object.
        FleetData saved = (FleetData) writeReplace.invoke(data);
        assertNotSame(data, saved);
        assertEquals(2, data.getMembersNoSync().size());
        Method readResolve = FleetData.class.getDeclaredMethod("readResolve");
        readResolve.setAccessible(true);
        FleetData loaded = (FleetData) readResolve.invoke(saved);

        List<FleetMember> members = loaded.getMembersNoSync();
        assertEquals(2, members.size());
        // Reloaded members keep their ship names and the custom captain, and the first spec id
        // comes back as N1_v.
        assertEquals("N1_v", members.get(0).getSpecId());
        assertEquals("N1", members.get(0).getShipName());
        assertEquals("N2", members.get(1).getShipName());
        assertSame(p, members.get(1).getCaptain());
        // The rebuilt fleet is flagged for a post-load reset.
        assertEquals(Boolean.TRUE, loaded.getPostLoadReset());

        // Once a member needs repairs, writeReplace returns the live fleet itself instead of a
        // compressed copy.
        b.getStatus().setNeedsRepairs(true);
        assertSame(data, writeReplace.invoke(data));
    }

    @Test
    public void testP09_scuttleMovesYieldsToCargo()
    {
        FleetData data = new FleetData("", null);
        FleetMember a = m("A", HullSize.FRIGATE, 1), b = m("B", HullSize.FRIGATE, 1);
        // Scuttling is expected to yield 10 supplies, 5 fuel and 2 heavy machinery. The mounted
        // weapon and the fighter wing go to cargo but the built-in weapon does not, and the member
        // leaves the fleet.
        b.getRepairTracker().setScuttlingYields(10, 5, 2);
        b.getVariant().addWeapon("WS1", new BaseWeaponSpec("smallgun"));
        b.getVariant().addBuiltInWeapon("WS2", new BaseWeaponSpec("builtin"));
        b.getVariant().setWingId(0, "fighter_wing");
        data.addFleetMember(a);
        data.addFleetMember(b);
        data.scuttle(b);
        CargoData cargo = data.getCargo();
        assertEquals(10f, cargo.getSupplies(), 0.001f);
        assertEquals(5f, cargo.getFuel(), 0.001f);
        assertEquals(2f, cargo.getCommodityQuantity("heavy_machinery"), 0.001f);
        assertEquals(1, cargo.getNumWeapons("smallgun"));
        assertEquals(0, cargo.getNumWeapons("builtin"));
        assertEquals(1, cargo.getNumFighters("fighter_wing"));
        assertEquals(Arrays.asList(a), data.getMembersNoSync());
        assertNull(b.getFleetData());
    }
}
