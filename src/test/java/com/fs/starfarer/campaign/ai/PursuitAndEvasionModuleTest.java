/*
 * Drives the fleet pursuit-and-evasion module inside a small star system built by the fixture. The
 * cases cover ordered pursuits with a limit in days, scans that flee stronger hostiles and engage
 * weaker ones, the move destination chosen for each case, and jump plans toward hyperspace. Each
 * test begins with a fresh campaign, fixed travel speed settings and a faction_a fleet of 10
 * points at the origin that is hostile to pirates. halfDay advances the module 5 seconds at a
 * time, which is half a day at ten seconds per day.
 */
package com.fs.starfarer.campaign.ai;

import static org.junit.Assert.*;

import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.campaign.BaseToken;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.JumpPoint;
import com.fs.starfarer.campaign.StarSystem;
import com.fs.starfarer.campaign.fleet.CampaignFleet;
import com.fs.starfarer.testutil.CampaignFixture;
import com.fs.starfarer.testutil.SoundFixture;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class PursuitAndEvasionModuleTest
{
    private StarSystem system;
    private CampaignFleet fleet;
    private PursuitAndEvasionModule module;

    @Before
    public void setUp() throws Exception
    {
        // Resets first so that the settings, the hostility and the system created after it are
        // built on a fresh engine.
        CampaignFixture.reset();
        SoundFixture.settings("{speedPerBurnLevel:10, baseTravelSpeed:30, minTravelSpeed:15}");
        CampaignEngine.getInstance().getFaction("faction_a").setHostile("pirates", true);
        system = new StarSystem("Alpha");
        // The system must exist before this call, because the helper adds each new fleet to it.
        fleet = fleet("faction_a", 10, 0, 0);
        module = new PursuitAndEvasionModule(fleet, fleet.getAI());
    }

    private CampaignFleet fleet(String faction, int fp, float x, float y)
    {
        // Each fleet is named from its faction and points and holds one frigate worth fp points.
        // The member id also includes x, so two fleets with the same faction and points still get
        // different member ids.
        CampaignFleet f = new CampaignFleet(faction, faction + fp, true);
        f.getFleetData().addFleetMember(CampaignFixture.member(faction + fp + "x" + x, HullSize.FRIGATE, fp));
        f.setLocation(x, y);
        system.addEntity(f);
        return f;
    }

    /** Half a day at ten seconds a day: more than one scan interval. */
    private void halfDay()
    {
        module.advance(5f);
    }

    @Test
    public void testP45_orderedPursuitHoldsForItsDays()
    {
        CampaignFleet x = fleet("independent", 5, 1000, 0);
        fleet.setOrbit(new Object());
        module.pursueTarget(x, 2f);
        assertTrue(module.isPursuing());
        assertTrue(module.isBusy());
        assertSame(x, module.getTargetFleet());
        // The pursuit order lasts 2 days, so it must still hold after three half-days (1.5 days)
        // and end on the fourth (2 days).
        for (int i = 0; i < 3; i++) {
            halfDay();
            assertTrue(module.isPursuing());
        }
        // The orbit set before the order has been cleared once the pursuit has moved the fleet.
        assertNull(fleet.getOrbit());
        halfDay();
        assertNull(module.getTarget());
        assertFalse(module.isBusy());

        module.pursueTarget(x, 5f);
        // A target that is no longer alive is dropped at the next step, even though 5 days remain
        // on the order.
        x.setAlive(false);
        halfDay();
        assertNull(module.getTarget());

        BaseToken planet = new BaseToken("planet", 50);
        system.addEntity(planet);
        // A plain entity such as a planet makes the module busy without counting as a pursuit,
        // which only fleets produce.
        module.pursueTarget(planet, 5f);
        assertFalse(module.isPursuing());
        assertTrue(module.isBusy());
    }

    @Test
    public void testP46_scanFleesStrongerAndEngagesWeakerHostiles()
    {
        CampaignFleet strong = fleet("pirates", 20, 200, 0);
        CampaignFleet weak = fleet("pirates", 5, 300, 0);
        // Own strength is 10 points, so the 20-point pirate at 200 is fled from first, ahead of
        // the 5-point one at 300.
        halfDay();
        assertTrue(module.isFleeing());
        assertSame(strong, module.getTarget());

        system.removeEntity(strong);
        halfDay();
        assertTrue(module.isPursuing());
        assertSame(weak, module.getTarget());

        // With equal velocities the gap to the weak fleet never closes, and the test expects the
        // module to give up the pursuit.
        weak.getVelocity().set(10, 0);
        fleet.getVelocity().set(10, 0);
        halfDay();
        assertNull(module.getTarget());
        assertFalse(module.isBusy());

        weak.getVelocity().set(0, 0);
        fleet.getVelocity().set(0, 0);
        weak.setLocation(500, 0);
        halfDay();
        assertNull(module.getTarget());
        // At 500 the weak fleet is out of reach. A 1.5× burn multiplier together with a pursue
        // detection range of 350 brings it back into the scan.
        fleet.getStats().getMovementSpeedMod().modifyMult("burn", 1.5f);
        module.setPursueDetectionRange(350);
        halfDay();
        assertSame(weak, module.getTarget());
    }

    @Test
    public void testP46_nearerEngageIsNotReplacedByFartherHold()
    {
        CampaignFleet weak = fleet("pirates", 5, 100, 0);
        // This pirate fleet has 10 points, the same as own strength. The nearer 5-point engage
        // target at 100 must still win over it.
        fleet("pirates", 10, 300, 0);
        halfDay();
        assertSame(weak, module.getTarget());
    }

    @Test
    public void testP47_steersAtTargetAroundFriendsAndAwayFromThreats()
    {
        CampaignFleet target = fleet("independent", 5, 200, 0);
        module.pursueTarget(target, 10f);
        halfDay();
        // An ordered pursuit sets the move destination exactly to the target's location (200, 0)
        // and also makes it the interaction target.
        assertEquals(new Vector2f(200, 0), fleet.getMoveDestination());
        assertSame(target, fleet.getInteractionTarget());

        system.removeEntity(target);
        CampaignFleet weak = fleet("pirates", 5, 200, 0);
        CampaignFleet friend = fleet("faction_a", 3, 100, 10);
        friend.setFaction(fleet.getFaction());
        // A new module is built so that the earlier ordered pursuit does not carry over into the
        // automatic scan.
        module = new PursuitAndEvasionModule(fleet, fleet.getAI());
        halfDay();
        assertSame(weak, module.getTarget());
        Vector2f dest = fleet.getMoveDestination();
        assertEquals(200f, dest.length(), 0.5f);
        float angle = (float) Math.toDegrees(Math.atan2(dest.y, dest.x));
        // The friend sits at (100, 10), just above the line to the target. The destination keeps
        // its 200 length but turns 30 to 60 degrees below the x axis, away from the friend.
        assertTrue("veers away from the friend: " + angle, angle <= -30f && angle >= -60f);

        system.removeEntity(weak);
        system.removeEntity(friend);
        fleet("pirates", 20, 200, 0);
        halfDay();
        // With a stronger 20-point pirate at (200, 0) the destination becomes (-500, 0), on the
        // far side of the origin from the threat.
        assertEquals(-500f, fleet.getMoveDestination().x, 0.01f);
        assertEquals(0f, fleet.getMoveDestination().y, 0.01f);
    }

    @Test
    public void testP48_jumpPlanPicksNearestPointAndJumps()
    {
        BaseToken exit = new BaseToken("exit", 10);
        CampaignEngine.getInstance().getHyperspace().addEntity(exit);
        exit.setLocation(5000, 5000);
        JumpPoint anchor = jumpPoint(50, exit);
        anchor.setStarAnchor(true);
        jumpPoint(300, exit);
        // The points lie at x 50 (a star anchor), 300 and 100. The plan should pick the one at
        // 100, the nearest point that is not the anchor.
        JumpPoint near = jumpPoint(100, exit);

        // The fleet is already in this system, so a plan to the system itself is null.
        assertNull(module.computeJumpPlanTo(system));
        CampaignFleetAI.JumpPlan plan = module.computeJumpPlanTo(CampaignEngine.getInstance().getHyperspace());
        assertSame(near, plan.point);
        assertSame(exit, plan.dest.getDestination());

        CampaignFleet player = new CampaignFleet("player", "P", false);
        system.addEntity(player);
        // The same request made for a fleet of the player faction is expected to return null.
        assertNull(new PursuitAndEvasionModule(player, player.getAI()).computeJumpPlanTo(CampaignEngine.getInstance().getHyperspace()));

        BaseToken beacon = new BaseToken("beacon", 10);
        CampaignEngine.getInstance().getHyperspace().addEntity(beacon);
        fleet.setLocation(60, 0);
        module.pursueTarget(beacon, 5f);
        // From (60, 0) the fleet is expected to use a jump point within the half-day and arrive in
        // hyperspace at the exit's location (5000, 5000).
        halfDay();
        assertSame(CampaignEngine.getInstance().getHyperspace(), fleet.getContainingLocation());
        assertEquals(new Vector2f(5000, 5000), fleet.getLocation());
    }

    private JumpPoint jumpPoint(float x, BaseToken dest)
    {
        // Each point has radius 50 and a single destination, and it is named from its x position
        // so that the names differ.
        JumpPoint jp = new JumpPoint("jp" + x, 50);
        jp.setLocation(x, 0);
        jp.addDestination(new JumpPointAPI.JumpDestination(dest, "go"));
        system.addEntity(jp);
        return jp;
    }
}
