/*
 * Missile guidance that flies erratically: each frame it picks a new random point and steers
 * toward it while accelerating.
 */
package com.fs.starfarer.combat.ai.missile;

import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship.ShipCommand;
import com.fs.starfarer.combat.entities.Ship.ShipCommandType;

import org.lwjgl.util.vector.Vector2f;

public class ErraticMissileAI implements AI {

	private Missile missile;
	private Vector2f targetPoint;
	private float timeSpent = 0;
	private float timeAlotted = 0;
	
	public ErraticMissileAI(Missile missile) {
		this.missile = missile;
	}

	private void setRandomTarget() {
		// Each axis is offset by up to ±5000 from the missile's current location.
		float x = missile.getLocation().x + ((float) Math.random() - 0.5f) * 10000;
		float y = missile.getLocation().y + ((float) Math.random() - 0.5f) * 10000;
		targetPoint = new Vector2f(x, y);
	}

	public void advance(float deltaTime) {
		// A fizzling missile gets no commands at all.
		if (missile.isFizzling()) return;
		
		// A fresh point is chosen every frame, so the heading keeps changing instead of settling
		// on one destination.
		setRandomTarget();
		seekTarget();
	}
	
	private void seekTarget() {
		AIUtils.steerToward(missile, targetPoint);
		missile.giveCommand(new ShipCommand(ShipCommandType.ACCELERATE, null));			
	}
	
	public void render() {
	}

}
