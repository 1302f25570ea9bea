/*
 * Covers several spec types: WeightedSpecPicker avoiding the previous pick, HitStats and
 * MissileSpec cloning, IndustrySpec parsing and plugin creation, and missile speed and handling
 * ratings. Settings are loaded before each IndustrySpec is built because its cost, upkeep and
 * income figures change with the multipliers in them.
 */
package com.fs.starfarer.loading.specs;

import static com.fs.starfarer.testutil.SoundFixture.settings;
import static org.junit.Assert.*;

import java.awt.Color;

import org.json.JSONObject;
import org.junit.Test;

import com.fs.starfarer.api.campaign.econ.Industry;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.loading.DamagingExplosionSpec;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.collision.DamageModifier;
import com.fs.starfarer.loading.AudioTrackSpec;

public class SpecsTest
{
    /**
     * An Industry plugin that records the arguments and the number of init calls in static fields,
     * so the test can read them after the spec creates it.
     */
    public static class Mine implements Industry {
        static String initId;
        static MarketAPI initMarket;
        static int inits;
        public void init(String id, MarketAPI market) { initId = id; initMarket = market; inits++; }
        public MarketAPI getMarket() { return initMarket; }
        public String getCurrentName() { return initId; }
    }

    @Test
    public void testL12_pickAvoidsPrevious() throws Exception {
        WeightedSpecPicker set = new WeightedSpecPicker("s");
        // An empty picker returns null.
        assertNull(set.pickDifferent(null));
        AudioTrackSpec a = new AudioTrackSpec(new JSONObject("{source:s, file:a}"));
        AudioTrackSpec b = new AudioTrackSpec(new JSONObject("{source:s, file:b}"));
        set.add(a);
        // With one entry, that entry is returned even when it was the previous pick.
        assertSame(a, set.pickDifferent(a));
        set.add(b);
        // Repeated 50 times so that a random pick of the previous track would show up.
        for (int i = 0; i < 50; i++) {
            assertSame(b, set.pickDifferent(a));
            assertSame(a, set.pickDifferent(b));
        }
    }

    /**
     * The timeout turns an endless retry on a list holding only the previous track into a failure.
     */
    @Test(timeout = 2000)
    public void testF13_sameTrackTwiceDoesNotHang() throws Exception {
        WeightedSpecPicker set = new WeightedSpecPicker("s");
        AudioTrackSpec a = new AudioTrackSpec(new JSONObject("{source:s, file:a}"));
        set.add(a);
        // The same track added twice means every choice equals the previous one.
        set.add(a);
        assertSame(a, set.pickDifferent(a));
    }

    @Test
    public void testL13_cloneOwnsItsModifier() {
        HitStats h = new HitStats("x", 10, 500, 20, 30, 100, new DamageModifier());
        HitStats c = h.clone();
        assertNotSame(h, c);
        // The clone has its own DamageModifier, not the original's.
        assertNotSame(h.getModifier(), c.getModifier());
        assertEquals("x", c.getLabel());
        assertEquals(500f, c.getMaxRange(), 0f);
    }

    @Test
    public void testL15_parseIndustryRow() throws Exception {
        settings("{creditsPerCostUnit:1000, industryBuildCostMult:1.5, industryUpkeepMult:2, industryIncomeMult:1}");
        IndustrySpec spec = new IndustrySpec(new JSONObject(
                "{id:mine, name:Mine, plugin:P, 'cost mult':'2', upkeep:'.5', income:'1', 'build time':'30', upgrade:'', tags:' a, b,,a '}"));
        // Cost is 2 × 1000 credits per unit × 1.5 build mult = 3000; upkeep is .5 × 1000 × 2 =
        // 1000; income is 1 × 1000 × 1 = 1000.
        assertEquals(3000f, spec.getCost(), 0.01f);
        assertEquals(1000f, spec.getUpkeep(), 0.01f);
        assertEquals(1000f, spec.getIncome(), 0.01f);
        assertEquals(30f, spec.getBuildTime(), 0f);
        // With no order key the order defaults to 10000, and the empty upgrade string becomes
        // null.
        assertEquals(10000, spec.getOrder());
        assertNull(spec.getUpgrade());
        // Tags are trimmed, empty items are dropped, and the repeated a appears once.
        assertEquals("[a, b]", spec.getTags().toString());
    }

    @Test
    public void testL16_industryPlugins() throws Exception {
        settings("{creditsPerCostUnit:1, industryBuildCostMult:1, industryUpkeepMult:1, industryIncomeMult:1}");
        IndustrySpec spec = new IndustrySpec(new JSONObject().put("id", "mine").put("name", "Mine")
                .put("plugin", Mine.class.getName()).put("downgrade", "java.lang.Object"));
        // A proxy market that answers null to every call is enough here, since the plugin only
        // stores the market.
        MarketAPI market = (MarketAPI) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MarketAPI.class}, (proxy, method, args) -> null);
        Mine.inits = 0;
        Industry plugin = spec.getNewPluginInstance(market);
        assertTrue(plugin instanceof Mine);
        // The spec calls init exactly once, with its own id and the given market.
        assertEquals(1, Mine.inits);
        assertEquals("mine", Mine.initId);
        assertSame(market, Mine.initMarket);
        // A downgrade class that is not an Industry gives null, as does a missing upgrade.
        assertNull(spec.getDowngradePluginInstance(market));
        assertNull(spec.getUpgradePluginInstance(market));
    }

    /**
     * Wraps the engine figures in a hull spec so the rating methods have speed, acceleration and
     * turn rate to read.
     */
    private static MissileSpec missile(MissileSpec.MissileType type, float speed, float accel, float turn) {
        return new MissileSpec(type, new ShipHullSpec("m", new EngineSpec(speed, accel, turn)), new DamageInfo(), Color.red, "s", 100, 1);
    }

    @Test
    public void testL17_ratings() {
        // Speed 200 rates Medium, 125 rates Very Slow and 300 rates Very Fast.
        assertEquals("Medium", missile(MissileSpec.MissileType.MISSILE, 200, 100, 90).getSpeedRating());
        assertEquals("Very Slow", missile(MissileSpec.MissileType.MISSILE, 125, 100, 90).getSpeedRating());
        assertEquals("Very Fast", missile(MissileSpec.MissileType.MISSILE, 300, 100, 90).getSpeedRating());
        // Acceleration 150 with turn 90 rates Good, turn 180 with acceleration 100 rates
        // Excellent, and zero acceleration rates Very Poor.
        assertEquals("Good", missile(MissileSpec.MissileType.MISSILE, 300, 150, 90).getHandlingRating());
        assertEquals("Excellent", missile(MissileSpec.MissileType.MISSILE, 100, 100, 180).getHandlingRating());
        assertEquals("Very Poor", missile(MissileSpec.MissileType.MISSILE, 300, 0, 90).getHandlingRating());
        // A rocket with no hull spec has no handling rating.
        assertEquals("None", new MissileSpec(MissileSpec.MissileType.ROCKET, null, null, null, "s", 1, 1).getHandlingRating());
    }

    @Test
    public void testL18_cloneWithOwnDamageAndExplosion() {
        MissileSpec orig = missile(MissileSpec.MissileType.MISSILE, 200, 100, 90);
        // Range is the constructor's 100, and the collision class defaults to MISSILE_FF.
        assertEquals(100f, orig.getRange(), 0f);
        assertEquals(CollisionClass.MISSILE_FF, orig.getCollisionClass());
        orig.setExplosionSpec(new DamagingExplosionSpec());
        MissileSpec copy = orig.clone();
        assertNotNull(copy);
        // The clone gets its own damage and explosion spec but shares the hull spec.
        assertNotSame(orig.getDamage(), copy.getDamage());
        assertNotSame(orig.getExplosionSpec(), copy.getExplosionSpec());
        assertNotNull(copy.getExplosionSpec());
        assertSame(orig.getHullSpec(), copy.getHullSpec());
    }
}
