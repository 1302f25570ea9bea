/*
 * Wraps a recording plugin in CustomCombatEntity and checks what passes through to it. Lifecycle
 * calls, active layers and expiry go straight to the plugin, and the entity has no collision and
 * returns null damage. Render is forwarded only when the plugin's render radius brings it into the
 * viewport.
 */
package com.fs.starfarer.combat.entities;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatLayeredRenderingPlugin;
import com.fs.starfarer.combat.CombatViewport;

public class CustomCombatEntityTest {

	/**
	 * Records each forwarded call as a string, so one list comparison checks order and arguments
	 * together.
	 */
	static class Plugin implements CombatLayeredRenderingPlugin {
		List<String> calls = new ArrayList<String>();
		boolean expired;
		public void init() { calls.add("init"); }
		public void advance(float amount) { calls.add("advance " + amount); }
		public void cleanup() { calls.add("cleanup"); }
		/**
		 * The field is read on every call, so flipping it later changes the entity's answer at
		 * once.
		 */
		public boolean isExpired() { return expired; }
		public EnumSet<CombatEngineLayers> getActiveLayers() { return EnumSet.of(CombatEngineLayers.ABOVE_SHIPS_LAYER); }
		/**
		 * The 50-unit radius is what viewport culling measures against.
		 */
		public float getRenderRadius() { return 50f; }
		public void render(CombatEngineLayers layer, CombatViewport viewport) { calls.add("render " + layer); }
	}

	@Test
	public void testE03_forwardsToThePluginAndCullsByViewport() {
		Plugin plugin = new Plugin();
		CustomCombatEntity e = new CustomCombatEntity(plugin);
		assertEquals(CollisionClass.NONE, e.getCollisionClass());
		e.init();
		e.advance(0.5f);
		e.cleanup();
		assertEquals(EnumSet.of(CombatEngineLayers.ABOVE_SHIPS_LAYER), e.getActiveLayers());
		assertFalse(e.isExpired());
		plugin.expired = true;
		assertTrue(e.isExpired());
		assertNull(e.applyDamage(null, null, false, 0f, null));

		// At x 500 the entity is culled and at x 430 it is drawn, so the call list ends with a
		// single render.
		e.getLocation().set(500, 0);
		e.render(CombatEngineLayers.ABOVE_SHIPS_LAYER, new CombatViewport(0, 0, 400, 400));
		e.getLocation().set(430, 0);
		e.render(CombatEngineLayers.ABOVE_SHIPS_LAYER, new CombatViewport(0, 0, 400, 400));
		assertEquals(java.util.Arrays.asList("init", "advance 0.5", "cleanup", "render ABOVE_SHIPS_LAYER"), plugin.calls);
	}
}
