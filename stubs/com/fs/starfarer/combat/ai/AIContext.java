// Stand-in for the engine's AI context of one ship: its current target ship (its own target, else
// the nearest enemy), the danger around it and per-ship evaluations.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.Ship;

/**
 * advance keeps the ship's own target unless it is null or a hulk, else takes the nearest enemy,
 * then adds one danger for each non-hulk ship of another owner, not 100, within DANGER_RANGE.
 */
public class AIContext {
	public static class TargetShip {
		private final Ship ship;
		public TargetShip(Ship ship) {
			this.ship = ship;
		}
		public Ship getShip() {
			return ship;
		}
	}

	/** Enemy ships within this distance count toward the danger level. */
	public static final float DANGER_RANGE = 1500f;

	private final Ship ship;
	private final Maneuver.ManeuverOwner owner;
	private final MovementController movement;
	private TargetShip target;
	private float dangerLevel = 0f;

	public AIContext(Ship ship, Maneuver.ManeuverOwner owner, MovementController movement) {
		this.ship = ship;
		this.owner = owner;
		this.movement = movement;
	}

	public void advance(float amount) {
		Ship t = ship.getShipTarget();
		if (t == null || t.isHulk()) t = AIUtils.findNearestEnemy(ship, true);
		target = t == null ? null : new TargetShip(t);
		dangerLevel = 0f;
		if (CombatEngine.getInstance() == null) return;
		for (Ship other : CombatEngine.getInstance().getObjects().getList(Ship.class)) {
			if (other.isHulk() || other.getOwner() == ship.getOwner() || other.getOwner() == 100) continue;
			if (AIUtils.getDistanceBetween(ship, other) < DANGER_RANGE) dangerLevel += 1f;
		}
	}

	public TargetShip getTarget() {
		return target;
	}

	public TargetShip getTargetShip() {
		return target;
	}

	public void setTarget(Ship ship) {
		target = ship == null ? null : new TargetShip(ship);
	}

	public float getDangerLevel() {
		return dangerLevel;
	}

	public void setDangerLevel(float dangerLevel) {
		this.dangerLevel = dangerLevel;
	}

	public ShipEvaluation getEvaluation(Ship other) {
		return new ShipEvaluation(other);
	}
}
