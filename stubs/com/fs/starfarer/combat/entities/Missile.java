// Stand-in for the game's missile: steered by the commands given to it each frame, armed after a
// short flight, fizzling when its flight time runs out, gone when it hits.
package com.fs.starfarer.combat.entities;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.collision.DamageInfo;

/**
 * Commands from giveCommand are applied only in advance and then cleared. Unless the missile is
 * fizzling, thrust adds acceleration along the facing, braking removes half the acceleration per
 * second of speed, and turns change the spin, which decays when no turn is given; spin and speed
 * are then clamped to their maxima. launch sets the spec, then flight time as range over top speed
 * (1500 at 300 gives 5 s), then the AI, then adds it to the engine. With 5 s it fizzles after 5 s,
 * fades after 6.5 s and expires after 7 s, or at once on a hit or with no hitpoints left.
 */
public class Missile extends BaseEntity implements Collidable, DamageCarrier, com.fs.starfarer.combat.ai.ProximityFuseAI.Projectile {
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
		boolean turning = false;
		if (!isFizzling()) {
			double rad = Math.toRadians(getFacing());
			for (Ship.ShipCommand c : commands) {
				switch (c.type) {
				case ACCELERATE:
					getVelocity().x += (float) Math.cos(rad) * acceleration * amount;
					getVelocity().y += (float) Math.sin(rad) * acceleration * amount;
					break;
				case DECELERATE: {
					float speed = getVelocity().length();
					if (speed > 0) getVelocity().scale(Math.max(0f, speed - acceleration * 0.5f * amount) / speed);
					break;
				}
				case TRIGGER_AUTO_SLOWDOWN: slowToMaxSpeed = true; break;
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
		engineController.getEngineGlow().advancePulse(amount);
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

	// What the missile AIs read and set.
	/** The missile's engine: only its glow here. */
	public static class MissileEngine {
		private final EngineGlow glow = new EngineGlow();
		public EngineGlow getEngineGlow() { return glow; }
	}
	private com.fs.starfarer.loading.specs.MissileSpec spec;
	private final MissileEngine engineController = new MissileEngine();
	private float guidanceBonus, eccmChance;
	private boolean fading, didDamage, slowToMaxSpeed;
	public com.fs.starfarer.loading.specs.MissileSpec getSpec() { return spec; }
	/** Takes the spec's top speed, turn rate and collision class, and marks flares. */
	public void setSpec(com.fs.starfarer.loading.specs.MissileSpec spec) {
		this.spec = spec;
		if (spec == null) return;
		if (spec.getMaxSpeed() > 0) maxSpeed = spec.getMaxSpeed();
		if (spec.getTurnRate() > 0) maxTurnRate = spec.getTurnRate();
		setCollisionClass(spec.getCollisionClass());
		flare = spec.getType() == com.fs.starfarer.loading.specs.MissileSpec.MissileType.FLARE
				|| spec.getType() == com.fs.starfarer.loading.specs.MissileSpec.MissileType.FLARE_SEEKER
				|| spec.getType() == com.fs.starfarer.loading.specs.MissileSpec.MissileType.FLARE_JAMMER;
	}
	public MissileEngine getEngineController() { return engineController; }
	public float getGuidanceBonus() { return guidanceBonus; }
	public void setGuidanceBonus(float guidanceBonus) { this.guidanceBonus = guidanceBonus; }
	public float getECCMChance() { return eccmChance; }
	public void setECCMChance(float eccmChance) { this.eccmChance = eccmChance; }
	public void setAcceleration(float acceleration) { this.acceleration = acceleration; }
	public void setMaxTurnRate(float maxTurnRate) { this.maxTurnRate = maxTurnRate; }
	public float getTurnAcceleration() { return turnAcceleration; }
	public void setTurnAcceleration(float turnAcceleration) { this.turnAcceleration = turnAcceleration; }
	/** Fading out: a second and a half after it fizzled, or when set. */
	public boolean isFading() { return fading || flightTime > maxFlightTime + 1.5f; }
	public void setFading(boolean fading) { this.fading = fading; }
	/** Whether it has hit anything. */
	public boolean didDamage() { return didDamage || hit; }
	public void setDidDamage(boolean didDamage) { this.didDamage = didDamage; }
	/** Whether an auto-slowdown command has been given. */
	public boolean isSlowToMaxSpeed() { return slowToMaxSpeed; }
	/** This frame's commands, until the missile advances. */
	public List<Ship.ShipCommand> getCommands() { return commands; }

	/**
	 * Launches a missile of the spec from the weapon and puts it on the engine. Its AI is the
	 * proximity fuse when a fuse is given, else the guidance its spec's type names.
	 */
	public static Missile launch(com.fs.starfarer.loading.specs.MissileSpec spec, WeaponAPI weapon, Ship source, Vector2f from,
			float facing, Vector2f targetPoint, com.fs.starfarer.loading.specs.FuseSpec fuse) {
		Missile m = new Missile(source, weapon, spec.getDamage(), from, facing);
		m.setSpec(spec);
		if (spec.getRange() > 0 && m.getMaxSpeed() > 0) m.setMaxFlightTime(spec.getRange() / m.getMaxSpeed());
		m.setAI(fuse != null ? new com.fs.starfarer.combat.ai.ProximityFuseAI(m, fuse) : m.createGuidance(targetPoint));
		if (com.fs.starfarer.combat.CombatEngine.getInstance() != null) com.fs.starfarer.combat.CombatEngine.getInstance().addObject(m);
		return m;
	}

	/** The guidance for the spec's type; null (unguided) for rockets, torpedoes, bombs and the rest. */
	public com.fs.starfarer.combat.ai.AI createGuidance(Vector2f targetPoint) {
		if (spec == null) return null;
		boolean pd = weapon != null && weapon.hasAIHint(WeaponAPI.AIHints.PD);
		switch (spec.getType()) {
		case FLARE: return new com.fs.starfarer.combat.ai.missile.ErraticMissileAI(this);
		case FLARE_SEEKER: return new com.fs.starfarer.combat.ai.missile.SeekerFlareAI(this);
		case FLARE_JAMMER: return new com.fs.starfarer.combat.ai.missile.FlareJammerAI(this);
		case MISSILE: return new com.fs.starfarer.combat.ai.missile.MissileAI(this, targetPoint, pd);
		case PHASE_MINE: {
			com.fs.starfarer.combat.ai.missile.MissileAI mine = new com.fs.starfarer.combat.ai.missile.MissileAI(this, targetPoint, pd);
			mine.setUseMineSteering(true);
			return mine;
		}
		case MISSILE_TWO_STAGE_SECOND_UNGUIDED: return new com.fs.starfarer.combat.ai.missile.MissileTwoStageSecondUnguidedAI(this, targetPoint, pd);
		case HEATSEEKER: return new com.fs.starfarer.combat.ai.missile.HeatseekerAI(this, targetPoint);
		case MIRV: return new com.fs.starfarer.combat.ai.missile.MissileAISidewinder(this, targetPoint);
		case PHASE_CHARGE: return new com.fs.starfarer.combat.ai.missile.PhaseChargeAI(this, targetPoint);
		default: return null;
		}
	}
}
