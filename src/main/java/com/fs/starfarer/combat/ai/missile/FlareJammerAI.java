/*
 * Missile guidance that circles one ship at a fixed standoff distance. The ship is chosen once at
 * construction, near the firing ship, and the missile steers onto a tangent around that ship's
 * shield or hull. A random bias fixed at creation picks the direction of the orbit and of an extra
 * turn command given every frame. With no target it just accelerates.
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.Ship.ShipCommand;
import com.fs.starfarer.combat.entities.Ship.ShipCommandType;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.IntervalTracker;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.lwjgl.util.vector.Vector2f;

public class FlareJammerAI implements AI, MissileAIPlugin {

	private Missile missile;
	private IntervalTracker tracker = new IntervalTracker(0.05f, 0.1f);
	
	private float turnBias;
	private float range;
	private float chance;
	
	private Set<CombatEntity> immune = new HashSet<CombatEntity>();
	
	private Ship target;
	
	public FlareJammerAI(Missile missile) {
		super();
		this.missile = missile;
		
		// Below 0.5, the orbit steering angle is negated and the extra command turns right. From
		// 0.5 the angle keeps its sign, and above 0.5 the extra command turns left.
		turnBias = (float) Math.random();
		
		try {
			// Both values must be present in the missile spec's JSON. A missing key is rethrown
			// unchecked, so construction fails.
			range = (float) missile.getSpec().getData().getJSON().getDouble("effectRange");
			chance = (float) missile.getSpec().getData().getJSON().getDouble("effectChance");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		
		// Prefers the nearest enemy within 1000 of the source ship and falls back to any ship in
		// that range. With no source, the target stays null.
		if (missile.getSource() != null) {
			float searchRange = 1000;
			target = AIUtils.findNearestEnemyShip(missile.getSource(), false, searchRange);
			if (target == null) {
				target = AIUtils.findNearestAnyShip(missile.getSource(), searchRange);
			}
		}
	}

	public void advance(float deltaTime) {
		if (missile.isFizzling()) return;
		
		if (target == null) {
			missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));
		} else {
			Vector2f loc = target.getLocation();
			// The orbit radius is 75 beyond the hull's collision circle, or beyond the shield's
			// radius and centre when the target has a shield.
			float r = target.getCollisionRadius() + 75;
			if (target.getShield() != null) {
				loc = target.getShield().getLocation();
				r = target.getShield().getRadius() + 75;
			}
			float d = Utils.getDistance(loc, missile.getLocation());
			
			float a = Utils.getAngle(missile.getLocation(), loc);
			
			// Inside the orbit radius, the bearing is reversed so that the missile steers outward.
			if (d < r) a += 180;
			

			// Turns harder toward a tangent course the closer the missile is to the orbit radius.
			// At exactly r, damp is 1 and the turn is 90° (pure orbit). At 50 away it is 0.5,
			// giving 45°. At 100 or more it is 0, giving a straight approach or escape.
			float damp = 1 - Math.abs(d - r) / 100f;
			if (damp < 0) damp = 0;
			if (damp > 1) damp = 1;
			
			float angleToTurn = damp * 90f;
			
			if (turnBias < 0.5f) angleToTurn = -angleToTurn;
			AIUtils.turnToward(missile, a + angleToTurn, 1000);
		}

		if (turnBias > 0.5f) {
			missile.giveCommand(new ShipCommand(ShipCommandType.TURN_LEFT, null));	
		} else {
			missile.giveCommand(new ShipCommand(ShipCommandType.TURN_RIGHT, null));	
		}
		
	}

	public void render() {
	}

}
