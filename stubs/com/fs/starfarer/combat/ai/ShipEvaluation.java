// Stand-in for the engine's evaluation of one ship: whether it is threatened, the damage it risks
// (from hostile ships' reach and nearby hostile missiles) and the reach of its weapons.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;

public class ShipEvaluation {
	private final Ship ship;
	private boolean targetShips = true, targetMissiles = false, targetFighters = false;
	private boolean threatened = false;
	private float damageRisk = 0f;

	public ShipEvaluation(Ship ship) {
		this.ship = ship;
	}

	public ShipEvaluation(Ship ship, ShipwideAIFlags flags) {
		this(ship);
	}

	public void setTargetShips(boolean targetShips) { this.targetShips = targetShips; }
	public void setTargetMissiles(boolean targetMissiles) { this.targetMissiles = targetMissiles; }
	public void setTargetFighters(boolean targetFighters) { this.targetFighters = targetFighters; }

	public boolean isThreatened() { return threatened; }
	public void setThreatened(boolean threatened) { this.threatened = threatened; }
	public float getDamageRisk() { return damageRisk; }
	public void setDamageRisk(float damageRisk) { this.damageRisk = damageRisk; }

	/**
	 * Re-evaluates the ship: threatened while a hostile ship has it within its weapons' reach; the
	 * damage risk is the damage of the hostile missiles within 1000 of it.
	 */
	public void update() {
		threatened = false;
		damageRisk = 0f;
		if (CombatEngine.getInstance() == null) return;
		for (CombatEntity e : CombatEngine.getInstance().getObjects().getList(CombatEntity.class)) {
			if (e.getOwner() == ship.getOwner() || e.getOwner() == AIUtils.NEUTRAL_OWNER) continue;
			float dist = AIUtils.getDistanceBetween(ship, e);
			if (e instanceof Ship && !((Ship) e).isHulk() && new ShipEvaluation((Ship) e).getRange() >= dist) threatened = true;
			if (e instanceof Missile && dist <= 1000f) damageRisk += ((Missile) e).getDamage().getDamage();
		}
	}

	/** The longest reach among the ship's usable weapons. */
	public float getRange() {
		float range = 0f;
		for (WeaponAPI w : ship.getUsableWeapons()) {
			range = Math.max(range, w.getRange());
		}
		return range;
	}
}
