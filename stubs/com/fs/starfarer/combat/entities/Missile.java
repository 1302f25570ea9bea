// Stand-in for the game's missile: steered by the commands given to it each frame, armed after a
// short flight, fizzling when its flight time runs out, gone when it hits.
package com.fs.starfarer.combat.entities;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

public class Missile extends BaseEntity implements Collidable, DamageCarrier {
	private final Ship source;
	private final WeaponAPI weapon;
	private final DamageInfo damage;
	private float maxSpeed = 300f;
	private float acceleration = 400f;
	private float maxTurnRate = 120f;
	private float turnAcceleration = 360f;
	private float flightTime;
	private float maxFlightTime = 5f;
	private float armingTime = 0.2f;
	private boolean flare;
	private boolean canHitSource;
	private boolean hit;
	private final List<Ship.ShipCommand> commands = new ArrayList<Ship.ShipCommand>();

	public Missile(Ship source, WeaponAPI weapon, DamageInfo damage, Vector2f from, float facing) {
		this.source = source;
		this.weapon = weapon;
		this.damage = damage;
		getLocation().set(from);
		setFacing(facing);
		setOwner(source == null ? 0 : source.getOwner());
		if (source != null) getVelocity().set(source.getVelocity());
		setCollisionRadius(8f);
		setMass(10f);
		setHitpoints(100f);
		setCollisionClass(CollisionClass.MISSILE_FF);
	}

	public void giveCommand(Ship.ShipCommand command) {
		commands.add(command);
	}

	@Override
	public void advance(float amount) {
		flightTime += amount;
		if (getAI() != null) getAI().advance(amount);
		boolean turning = false;
		if (!isFizzling()) {
			double rad = Math.toRadians(getFacing());
			for (Ship.ShipCommand c : commands) {
				switch (c.type) {
				case ACCELERATE:
					getVelocity().x += (float) Math.cos(rad) * acceleration * amount;
					getVelocity().y += (float) Math.sin(rad) * acceleration * amount;
					break;
				case TURN_LEFT: setAngularVelocity(getAngularVelocity() + turnAcceleration * amount); turning = true; break;
				case TURN_RIGHT: setAngularVelocity(getAngularVelocity() - turnAcceleration * amount); turning = true; break;
				default: break;
				}
			}
		}
		commands.clear();
		if (!turning) setAngularVelocity(getAngularVelocity() * Math.max(0f, 1f - 4f * amount));
		setAngularVelocity(Math.max(-maxTurnRate, Math.min(maxTurnRate, getAngularVelocity())));
		float speed = getVelocity().length();
		if (speed > maxSpeed) getVelocity().scale(maxSpeed / speed);
	}

	@Override
	public boolean isExpired() {
		return hit || getHitpoints() <= 0 || flightTime > maxFlightTime + 2f;
	}

	public boolean isFizzling() { return flightTime > maxFlightTime; }
	public boolean isArmed() { return flightTime >= armingTime; }
	public boolean isFlare() { return flare; }
	public void setFlare(boolean flare) { this.flare = flare; }
	public boolean canHitSource() { return canHitSource; }
	public void setCanHitSource(boolean canHitSource) { this.canHitSource = canHitSource; }
	public float getFlightTime() { return flightTime; }
	public void setFlightTime(float flightTime) { this.flightTime = flightTime; }
	public float getMaxFlightTime() { return maxFlightTime; }
	public void setMaxFlightTime(float maxFlightTime) { this.maxFlightTime = maxFlightTime; }
	public void setArmingTime(float armingTime) { this.armingTime = armingTime; }
	public float getMaxSpeed() { return maxSpeed; }
	public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; }
	public float getAcceleration() { return acceleration; }
	public float getMaxTurnRate() { return maxTurnRate; }
	public Ship getSource() { return source; }

	public DamageInfo getDamage() { return damage; }
	public DamageInfo getDamage(Vector2f point, CombatEntity entity) { return damage; }

	public CollisionResponse notifyDealtDamage(Vector2f point, com.fs.starfarer.combat.entities.ship.DamageInfo result, CombatEntity victim) {
		hit = true;
		return CollisionResponse.EXPLODE;
	}

	public boolean isDestroyedByCollision(CombatEntity with) { return true; }
	public Ship getSourceShip() { return source; }
	public boolean isFromMissile() { return true; }
	public WeaponAPI getWeapon() { return weapon; }

	/**
	 * Hits lower the missile's hitpoints; per-second damage counts for the elapsed time.
	 */
	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, DamageInfo info, boolean rewind, float timeElapsed, Object src) {
		float d = info.getDamage() * info.getMultiplier() * (info.isDps() ? timeElapsed : 1f);
		float taken = Math.min(d, getHitpoints());
		setHitpoints(getHitpoints() - d);
		return new com.fs.starfarer.combat.entities.ship.DamageInfo(info.getType(), taken, taken, 0f, 0f);
	}
}
