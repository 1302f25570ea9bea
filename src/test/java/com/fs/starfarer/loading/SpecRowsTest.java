/*
 * Covers the spec registries for fighter wings and ship hulls, parsing of market condition and
 * battle objective rows with their required keys and defaults, and script classes that specs
 * instantiate by name. The two nested plugin classes are empty implementations whose class names
 * are fed to those specs.
 */
package com.fs.starfarer.loading;

import static org.junit.Assert.*;

import java.awt.Color;

import org.json.JSONObject;
import org.junit.Test;

import com.fs.starfarer.api.campaign.econ.MarketConditionPlugin;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.loading.specs.BattleObjectiveSpec;
import com.fs.starfarer.loading.specs.FighterWingSpec;
import com.fs.starfarer.loading.specs.MissileSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;

public class SpecRowsTest
{
    /**
     * Used only by name as a script class, so an instance can be checked for its type and
     * identity.
     */
    public static class Condition implements MarketConditionPlugin {}
    public static class OnHit implements OnHitEffectPlugin {}

    @Test
    public void testL08_specRegistries() {
        FighterWingSpecStore.clear();
        FighterWingSpecStore.addSpec("w", new FighterWingSpec());
        try {
            FighterWingSpecStore.addSpec("w", new FighterWingSpec());
            fail();
        } catch (RuntimeException e) {
            // Adding an existing id throws, with the id in brackets.
            assertEquals("Fighter wing spec [w] already exists", e.getMessage());
        }
        // The true flag turns a missing id into null, while the one-argument form throws.
        assertNull(FighterWingSpecStore.getSpec("no", true));
        try {
            FighterWingSpecStore.getSpec("no");
            fail();
        } catch (RuntimeException e) {
            assertEquals("Fighter wing spec [no] not found", e.getMessage());
        }

        ShipHullSpecStore.clear();
        ShipHullSpecStore.addSpec("a", new ShipHullSpec("a", null));
        assertNull(ShipHullSpecStore.findSpec("b"));
        // The id set is backed by the registry, so removing an id from it removes the spec.
        ShipHullSpecStore.getIds().remove("a");
        assertFalse(ShipHullSpecStore.hasSpec("a"));
    }

    @Test
    public void testL10_parseRowsRequiredKeysAndDefaults() throws Exception {
        MarketConditionSpec c = new MarketConditionSpec(new JSONObject("{id:c, name:N, icon:i, script:S, order:'5'}"));
        // Order is given as the string '5' and still reads as 5.
        assertEquals(5f, c.getOrder(), 0f);
        assertEquals("No description... yet", c.getDesc());
        assertFalse(c.isPlanetary());
        // Without an order key the order defaults to 20.
        assertEquals(20f, new MarketConditionSpec(new JSONObject("{id:c, name:N, icon:i, script:S}")).getOrder(), 0f);

        BattleObjectiveSpec nav = new BattleObjectiveSpec("nav", new JSONObject(
                "{name:Nav, icon:i, sprite:s, spriteScale:'1.5', captureTime:10, effectClass:E}"));
        // The scale string '1.5' is parsed, and the id comes from the constructor argument, not
        // from the row.
        assertEquals(1.5f, nav.getSpriteScale(), 0f);
        assertEquals(10f, nav.getCaptureTime(), 0f);
        assertEquals("nav", nav.getId());
        try {
            // Without effectClass the row is rejected with a JSONException.
            new BattleObjectiveSpec("nav", new JSONObject("{name:Nav, icon:i, sprite:s, spriteScale:1, captureTime:10}"));
            fail();
        } catch (org.json.JSONException expected) {
        }
    }

    @Test
    public void testL11_scriptInstancesNewEachCall() throws Exception {
        MarketConditionSpec c = new MarketConditionSpec(new JSONObject().put("id", "c").put("name", "N").put("icon", "i")
                .put("script", Condition.class.getName()));
        // Each call builds a new instance of the named class.
        Object a = c.getNewPluginInstance(), b = c.getNewPluginInstance();
        assertTrue(a instanceof Condition);
        assertNotSame(a, b);

        BattleObjectiveSpec nav = new BattleObjectiveSpec("nav", new JSONObject(
                "{name:Nav, icon:i, sprite:s, spriteScale:1, captureTime:10, effectClass:E}"));
        // Clearing the class name makes getEffect return null.
        nav.setEffectClass(null);
        assertNull(nav.getEffect());

        MissileSpec m = new MissileSpec(MissileSpec.MissileType.MISSILE, null, new DamageInfo(), Color.red, "s", 100, 1);
        // With no on-hit class set there is no effect; once a class is set, each call returns a
        // new instance.
        assertNull(m.getOnHitEffect());
        m.setOnHitEffectClass(OnHit.class.getName());
        assertTrue(m.getOnHitEffect() instanceof OnHit);
        assertNotSame(m.getOnHitEffect(), m.getOnHitEffect());
    }
}
