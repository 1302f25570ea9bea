/*
 * Runs a drone tied to a mothership: each advance kills the drone when the mothership is gone,
 * keeps a single DroneManeuver in the maneuver queue, steers through the movement controller and
 * engine AI, then drives the attack, ship-system and shield AIs. The constructor wires those
 * helpers together, sharing aiFlags, the threat evaluator and the movement controller among them.
 * Many ManeuverOwner and ShipAIPlugin methods return fixed answers or do nothing, and isFighter
 * always reports true.
 */
package com.fs.starfarer.combat.ai.system.drones;

import com.fs.profiler.Profiler;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.overlay.FogOfWarGrid;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.collision.SpatialHashGrid;
import com.fs.starfarer.combat.ai.AI;
import com.fs.starfarer.combat.ai.AIContext;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.ai.ShieldAI;
import com.fs.starfarer.combat.ai.PhaseShieldAI;
import com.fs.starfarer.combat.ai.attack.AttackAIModule;
import com.fs.starfarer.combat.ai.attack.AttackingGroup;
import com.fs.starfarer.combat.ai.attack.WeaponEvaluation;
import com.fs.starfarer.combat.ai.OmniShieldAI;
import com.fs.starfarer.combat.ai.movement.BasicEngineAI;
import com.fs.starfarer.combat.ai.movement.EngineAI;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.ai.movement.maneuvers.ManeuverQueue;
import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.ai.FrontShieldAI;
import com.fs.starfarer.combat.ai.ShipEvaluation;
import com.fs.starfarer.combat.ai.system.SystemAI;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.FleetOrder;
import com.fs.starfarer.loading.specs.ShipSystemSpec;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.loading.specs.LaunchPoint;
import com.fs.starfarer.util.IntervalTracker;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class DroneAI implements AI, Maneuver.ManeuverOwner, ShipAIPlugin {
	
	private CombatEngine engine;
	private Ship ship;
	private EngineAI engineAI;
	private MovementController flockingAI;
	private AttackAIModule attackAI;
	private ManeuverQueue sequence;
	
	private ShieldAI shieldAI;
	private float doNotFireDelay = 5f;
	private float elapsed = 0f;
	private Ship target = null;
	private boolean forceTarget = false;
	private SystemAI systemAI;
	
	private IntervalTracker collisionCheckTracker = new IntervalTracker(0.0501f, 0.0835f);
	
	private final Ship mothership;
	
	private AIContext threatEvalAI;
	
	private final ShipSystemSpec system;
	
	private LaunchPoint launchPoint = null;
	
	private ShipAIConfig config = new ShipAIConfig();
	
	public DroneAI(Ship ship, Ship mothership, ShipSystemSpec system) {
		sequence = new ManeuverQueue(ship);
		this.ship = ship;
		this.mothership = mothership;
		this.system = system;
		engine = CombatEngine.getInstance();
		engineAI = new BasicEngineAI(ship);
		flockingAI = new MovementController(ship, engineAI, this);
		attackAI = new AttackAIModule(ship, aiFlags);
		// The phase check reads the hull spec's shield type, so it holds even when
		// ship.getShield() is null; other ships get an omni or front shield AI from their live
		// shield, and any other case leaves shieldAI null, which advance skips.
		if (ship.getSpec().getHullSpec().getShieldSpec().getType() == ShieldAPI.ShieldType.PHASE) {
			shieldAI = new PhaseShieldAI(ship, aiFlags, this, true);
		} else if (ship.getShield() != null) {
			if (ship.getShield().getType() == ShieldAPI.ShieldType.OMNI) {
				shieldAI = new OmniShieldAI(ship, aiFlags);
			} else if (ship.getShield().getType() == ShieldAPI.ShieldType.FRONT) {
				shieldAI = new FrontShieldAI(ship, aiFlags);
			}
		}
		threatEvalAI = new AIContext(ship, this, flockingAI);
		
		if (ship.getSystem() != null) {
			// Only ships with a system get a system AI; the spec builds it from the same flags,
			// threat evaluator, attack and movement modules.
			systemAI = ship.getSystem().getSpec().createSystemAI(ship, aiFlags, threatEvalAI, attackAI, flockingAI, this);
		}
	}
	
	
	private Vector2f desiredLocation = new Vector2f();
	public Vector2f getDesiredLocation() {
		return desiredLocation;
	}
	
	public EngineAI getEngineAI() {
		return engineAI;
	}

	public void setDoNotFireDelay(float doNotFireDelay) {
		this.doNotFireDelay = doNotFireDelay;
	}

	public void advance(float amount) {
		Profiler.begin("DroneAI.advance()");
		
		try {
			// the drone dies along with its mothership
			if (!ship.isHulk() && (mothership.isHulk() || !CombatEngine.getInstance().isInPlay(mothership))) {
				ship.fadeToColor(0.5f, new Color(120, 120, 120, 255));
				ship.setAI(null);
				ship.setHulk(true);
				ship.setOwner(AIUtils.NEUTRAL_OWNER);
				if (ship.getShield() != null && ship.getShield().isOn() && ship.getShield().isToggle()) {
					ship.getShield().toggleOff();
				}
				ship.setSuppressFloaties(true);
				// Overkill is pushed far negative around the damage call and reset to zero after
				// it, with floaties suppressed for the same span; the damage equals max hitpoints
				// plus armor rating plus max flux, as high explosive.
				ship.setOverkill(-100000000f);
				ship.applyDamage(new Vector2f(ship.getLocation()), 
						new DamageInfo(ship.getMaxHitpoints() + ship.getArmorGrid().getArmorRating() + ship.getMaxFlux(), 
								false, DamageType.HIGH_EXPLOSIVE), false, amount, null);
				ship.setOverkill(0f);
				ship.setSuppressFloaties(false);
			}
			// The rest of advance still runs in the frame the drone is killed.
			aiFlags.advance(amount);
			elapsed += amount;
			

			// Picking both before and after the queue advances refills it when a maneuver finishes
			// during this frame, so the steering below has a maneuver to read.
			if (sequence.isIdle()) {
				pickManeuver();
			}
			sequence.advance(amount);

			if (sequence.isIdle()) {
				pickManeuver();
			}
			
			threatEvalAI.advance(amount);
			
			avoidMissiles();
				
			// A non-interruptible maneuver steers through the movement controller and engine AI
			// directly with collision avoidance off; otherwise the queue issues its own commands,
			// and both paths pass the queue's facings first.
			if (!sequence.isInterruptible()) {
				engineAI.setAvoidingCollision(false);
				flockingAI.setDesiredFacing(sequence.getDesiredFacing());
				flockingAI.setBaseFacing(sequence.getBaseFacing());
				flockingAI.advance(amount);
				engineAI.advance(amount);
			} else {
				flockingAI.setDesiredFacing(sequence.getDesiredFacing());
				flockingAI.setBaseFacing(sequence.getBaseFacing());
				sequence.issueCommands();
			}
			
			// Attack and system AIs pause while the drone is landing; shields are still handled.
			if (!ship.isLanding()) {
				attackAI.advance(amount, null, null);
				
				if (systemAI != null) {
					FogOfWarGrid fogOfWar = engine.getFogOfWar(ship.getOriginalOwner());
					// A target the fog of war hides is passed to the system AI as null.
					boolean hidden = fogOfWar != null && target != null && !fogOfWar.isVisible(target);
					systemAI.advance(amount, flockingAI.getDesiredLocation(), flockingAI.getFacing(), hidden ? null : target);
				}
			}
			
			if (shieldAI != null) {
				shieldAI.advance(amount, threatEvalAI, flockingAI.getDesiredLocation(), null, target);
			}
			flockingAI.updateFlocking(amount);
			
		} finally {
			Profiler.end();
		}
	}
	
	private void avoidMissiles() {
		int oID = ship.getOwner();
		SpatialHashGrid missiles = CombatEngine.getInstance().getAiGridMissiles();
		float buff = ship.getCollisionRadius();
		// The query uses twice the collision radius plus 400 for both extents; a radius of 50
		// gives 500. Missiles with the drone's own owner are ignored.
		Iterator iter = missiles.getCheckIterator(ship.getLocation(), buff*2 + 400, buff*2 + 400);
		while (iter.hasNext()) {
			Object aobj = iter.next();
			if (aobj instanceof Missile) {
				Missile missile = (Missile) aobj;
				if (missile.getOwner() == oID) continue;
				
				flockingAI.avoidMissile(missile);
			}
		}
	}
	
	private void pickManeuver() {
		if (!sequence.isIdle()) return;
			
		
		DroneManeuver maneuver = new DroneManeuver(ship, mothership, flockingAI, system, this);

		// Each maneuver gets the mothership and system spec and is queued with a duration of 3600;
		// nothing is added while the queue is busy.
		sequence.addManeuver(maneuver, 3600f);		
	}

	
	private boolean isValidTarget(Ship e) {
		List objs = CombatEngine.getInstance().getObjects().getList(Ship.class);
		// Valid means non-null, not a hulk, and present in the engine's ship list.
		if (e != null && !e.isHulk() && objs.contains(e)) {
			return true;
		}
		return false;
	}
	
	
	public void setManeuver(Maneuver maneuver, float duration) {
		// Clearing first makes the given maneuver replace whatever was queued instead of waiting
		// behind it.
		sequence.clear();
		sequence.addManeuver(maneuver, duration);
	}

	public void render() {
	}
	
	public AttackingGroup getAttackingGroup() {
		return null;
	}
	
	public void cancelCurrentManeuver() {
	}

	public void maneuverCompleted() {
	}
	
	public float getCollisionRadius() {
		return ship.getCollisionRadius();
	}

	public Vector2f getLocation() {
		return ship.getLocation();
	}
	
	public boolean isFighter() {
		return true;
	}

	public float getMaxFiringRange() {
		return attackAI.getMaxRange();
	}

	private float maxAttackRange = Float.MAX_VALUE;
	public void setMaxTargetRange(float range) {
		maxAttackRange = range;
		
	}
	public AIContext getThreatEvaluator() {
		return threatEvalAI;
	}
	public void notifyNewOrderGivenToBattleGroup(FleetOrder order) {
	}
	
	/**
	 * Field initializers run before the constructor body, so aiFlags already exists when the
	 * constructor hands it to the attack, shield and system AIs even though it is declared down
	 * here.
	 */
	private ShipwideAIFlags aiFlags = new ShipwideAIFlags();
	public ShipwideAIFlags getAIFlags() {
		return aiFlags;
	}
	
	private boolean engaged = false;
	public void setEngaged(boolean engaged) {
		this.engaged = engaged;
	}
	public boolean isEngaged() {
		return engaged;
	}
	
	public float getOptimalNonMissileRange() {
		return attackAI.getOptimalRange();
	}
	public AttackAIModule getAttackAI() {
		return attackAI;
	}
	public boolean keepTarget() {
		return forceTarget;
	}
	public MovementController getFlockingAI() {
		return flockingAI;
	}
	public ShieldAI getShieldAI() {
		return shieldAI;
	}
	public LaunchPoint getLaunchPoint() {
		return launchPoint;
	}
	public void setLaunchPoint(LaunchPoint launchPoint) {
		this.launchPoint = launchPoint;
	}
	public Ship getMothership() {
		return mothership;
	}

	@Override
	public ShipEvaluation getEval() {
		return null;
	}

	@Override
	public void forceCircumstanceEvaluation() {}

	@Override
	public boolean needsRefit() {
		return false;
	}

	@Override
	public WeaponEvaluation getEvaluationFor(WeaponGroup group) {
		// Weapon evaluations and the velocity-for-aim answer both come from attackAI.
		return attackAI.getEvaluation(group);
	}

	@Override
	public boolean doesShipVelocityMatterForAim() {
		return attackAI.shouldConsiderVelocity();
	}

	@Override
	public ShipAIConfig getConfig() {
		// A default ShipAIConfig created along with the AI.
		return config;
	}
}
