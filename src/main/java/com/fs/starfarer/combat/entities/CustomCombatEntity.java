/*
 * Adapts a layered rendering plugin into a combat entity. Init, advance, cleanup, expiry and
 * active layers are all forwarded to the plugin. Rendering is forwarded only when the entity's
 * location is within the plugin's render radius of the viewport. The entity is created with
 * collision class NONE, and its damage and source queries return null.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.CombatLayeredRenderingPlugin;
import com.fs.starfarer.combat.CombatViewport;
import com.fs.starfarer.combat.entities.ship.DamageInfo;

import java.util.EnumSet;

import org.lwjgl.util.vector.Vector2f;

public class CustomCombatEntity extends BaseEntity implements CombatEntityAPI {

	public CustomCombatEntity(CombatLayeredRenderingPlugin plugin) {
		super();
		this.plugin = plugin;
		
		setCollisionClass(CollisionClass.NONE);
	}
	
	@Override
	public void cleanup() {
		plugin.cleanup();
	}
	
	@Override
	public EnumSet<CombatEngineLayers> getActiveLayers() {
		return plugin.getActiveLayers();
	}
	
	@Override
	public void init() {
		plugin.init();
	}
	
	@Override
	public void render(CombatEngineLayers layers, CombatViewport viewport) {
		// Culls by the plugin's render radius around this entity's location, so the plugin's
		// drawing should stay within that radius.
		if (!viewport.isNearViewport(getLocation(), plugin.getRenderRadius())) {
			return;
		}
		plugin.render(layers, viewport);
	}
	
	@Override
	public boolean isExpired() {
		return plugin.isExpired();
	}
	
	@Override
	public void advance(float amount) {
		plugin.advance(amount);
	}

	private CombatLayeredRenderingPlugin plugin;	
	
	@Override
	public DamageInfo applyDamage(Vector2f point, com.fs.starfarer.combat.collision.DamageInfo damage,
			boolean rewind, float timeElapsed,
			Object  source) {
		return null;
	}
	
	public CombatEntity getSource() {
		return null;
	}

	public CombatLayeredRenderingPlugin getPlugin() {
		return plugin;
	}
}
