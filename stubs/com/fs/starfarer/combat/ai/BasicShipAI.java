// Stand-in for the engine's ship AI: flies one ship with the AI's pieces, wired as the drone AI
// wires its own (pursuit, group fire, flags, system, shield and wing-spreading AIs).
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.BattleGroup;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.FleetOrder;
import com.fs.starfarer.combat.ai.attack.AttackAIModule;
import com.fs.starfarer.combat.ai.attack.AttackingGroup;
import com.fs.starfarer.combat.ai.attack.GroupFireController;
import com.fs.starfarer.combat.ai.attack.WeaponEvaluation;
import com.fs.starfarer.combat.ai.movement.BasicEngineAI;
import com.fs.starfarer.combat.ai.movement.MovementController;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.ai.movement.maneuvers.ManeuverQueue;
import com.fs.starfarer.combat.ai.movement.maneuvers.PursuitManeuver;
import com.fs.starfarer.combat.ai.movement.maneuvers.TargetAim;
import com.fs.starfarer.combat.ai.system.SystemAI;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.combat.tasks.TaskAssignment;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

/**
 * Flies to where its battle group's current order sends it; there, pursues its target with a
 * PursuitManeuver, aims its broadside with TargetAim, fires through the
 * group controller, and runs the flag, system, shield and wing-spreading AIs; a spreading fighter
 * strafes toward the spread direction.
 */
public class BasicShipAI implements AI, Orderable, Maneuver.ManeuverOwner, ShipAIPlugin {
	/** How long one pursuit runs before the target is chosen again. */
	public static final float PURSUIT_TIME = 3f;
	/** Within this of where its group's order sends it, the ship fights as without the order. */
	public static final float ORDER_ARRIVAL = 300f;

	private final Ship ship;
	private final ShipwideAIFlags flags = new ShipwideAIFlags();
	private final ShipAIConfig config = new ShipAIConfig();
	private final BasicEngineAI engineAI;
	private final MovementController flockingAI;
	private final AttackAIModule attackAI;
	private final AIContext context;
	private final ManeuverQueue queue;
	private final TargetAim aim = new TargetAim();
	private final ShipEvaluation eval;
	private final GroupFireController groupFire;
	private final ShipFlagController flagController;
	private SystemAI systemAI;
	private ShieldAI shieldAI;
	private WingSpreader wingSpreader;
	private TaskAssignment orders;
	private float doNotFireDelay = 0f;
	private Ship target;

	public BasicShipAI(Ship ship) {
		this.ship = ship;
		engineAI = new BasicEngineAI(ship);
		flockingAI = new MovementController(ship, engineAI, this);
		attackAI = new AttackAIModule(ship, flags);
		context = new AIContext(ship, this, flockingAI);
		queue = new ManeuverQueue(ship);
		eval = new ShipEvaluation(ship, flags);
		groupFire = new GroupFireController(ship, attackAI.getEvaluations(), flags);
		flagController = new ShipFlagController(ship, context, flockingAI, this, flags);
		// Only omni and front shields get a shield AI; any other shield type, or no shield, leaves
		// shieldAI null, so advance skips it.
		if (ship.getShield() != null && ship.getShield().getType() == ShieldAPI.ShieldType.OMNI) {
			shieldAI = new OmniShieldAI(ship, flags);
		} else if (ship.getShield() != null && ship.getShield().getType() == ShieldAPI.ShieldType.FRONT) {
			shieldAI = new FrontShieldAI(ship, flags);
		}
		if (ship.getSystem() != null) {
			systemAI = ship.getSystem().getSpec().createSystemAI(ship, flags, context, attackAI, flockingAI, this);
		}
		if (ship.getWing() != null) {
			wingSpreader = new WingSpreader(ship, flags, context);
		}
	}

	public void advance(float amount) {
		flags.advance(amount);
		context.advance(amount);
		eval.update();
		target = context.getTargetShip() == null ? null : context.getTargetShip().getShip();
		ship.setShipTarget(target);
		// a group order with a place (an objective, a point, a ship to attack) is flown to first
		Vector2f to = getOrderLocation();
		// Example: an order point 500 away is beyond ORDER_ARRIVAL (300), so the ship flies
		// straight to it and starts no pursuit; at 250 away it fights as if it had no order.
		boolean ordered = to != null && Utils.getDistance(ship.getLocation(), to) > ORDER_ARRIVAL;
		if (queue.isIdle() && target != null && !ordered) {
			queue.addManeuver(new PursuitManeuver(ship, target, 1f, flockingAI, this), PURSUIT_TIME);
		}
		queue.advance(amount);
		flockingAI.setManeuver(queue.getCurrentManeuver());
		flockingAI.setDesiredFacing(queue.getDesiredFacing());
		flockingAI.setBaseFacing(queue.getBaseFacing());
		if (target != null) aim.aimAt(ship, target, this);
		if (ordered) {
			engineAI.setDesiredHeading(Utils.getAngle(ship.getLocation(), to), 1f);
			engineAI.advance(amount);
		} else if (queue.isIdle()) {
			engineAI.setDesiredHeading(ship.getFacing(), 0f);
			engineAI.advance(amount);
		} else {
			queue.issueCommands();
		}
		if (wingSpreader != null) {
			wingSpreader.advance(amount);
			// a spreading fighter slides off toward the spread direction
			if (wingSpreader.isSpreading()) {
				float side = Utils.getShortestRotation(ship.getFacing(), wingSpreader.getSpreadAngle());
				ship.giveCommand(new Ship.ShipCommand(side >= 0 ? Ship.ShipCommandType.STRAFE_LEFT : Ship.ShipCommandType.STRAFE_RIGHT, null));
			}
		}
		// Weapons stay silent until the delay given to setDoNotFireDelay has run down to zero or
		// below.
		doNotFireDelay -= amount;
		if (doNotFireDelay <= 0) {
			attackAI.advance(amount, context, target == null ? null : target.getLocation());
			groupFire.advance(amount, context, target == null ? null : target.getLocation());
		}
		flagController.advance(amount);
		if (systemAI != null) systemAI.advance(amount, flockingAI.getDesiredLocation(), flockingAI.getFacing(), target);
		if (shieldAI != null) shieldAI.advance(amount, context, flockingAI.getDesiredLocation(), null, target);
		flockingAI.updateFlocking(amount);
	}

	/** Where the current order of the ship's battle group sends it, or null. */
	private Vector2f getOrderLocation() {
		CombatFleetManager fleet = CombatEngine.getInstance().getFleetManager(ship.getOriginalOwner());
		CombatFleetManager.CombatFleetMember member = fleet == null ? null : fleet.getDeployedFleetMember(ship);
		BattleGroup group = member == null ? null : fleet.getGroupManager().getGroupOf(member);
		return group == null || group.getCurrentOrder() == null ? null : group.getCurrentOrder().getTargetLocation();
	}

	public void render() {
	}

	public TargetAim getTargetAim() { return aim; }
	public WingSpreader getWingSpreader() { return wingSpreader; }
	public SystemAI getSystemAI() { return systemAI; }
	public ManeuverQueue getManeuverQueue() { return queue; }

	// Orderable
	public boolean canObeyOrders() { return true; }
	/**
	 * Engaged means a target exists and the longest weapon reach, missiles included, covers the
	 * distance to it.
	 */
	public boolean isEngaged() { return target != null && attackAI.getRange() >= AIUtils.getDistanceBetween(ship, target); }
	public TaskAssignment getOrders() { return orders; }
	public void notifyNewOrderGivenToBattleGroup(FleetOrder order) {}

	// ShipAIPlugin
	public void setDoNotFireDelay(float amount) { doNotFireDelay = amount; }
	/**
	 * Re-picks the target and danger level at once, without advancing time.
	 */
	public void forceCircumstanceEvaluation() { context.advance(0f); }
	public boolean needsRefit() { return false; }
	public ShipwideAIFlags getAIFlags() { return flags; }
	public void cancelCurrentManeuver() { queue.clear(); }
	public ShipAIConfig getConfig() { return config; }

	// ManeuverOwner
	public Vector2f getLocation() { return ship.getLocation(); }
	public boolean isFighter() { return ship.isFighter(); }
	public float getCollisionRadius() { return ship.getCollisionRadius(); }
	public float getOptimalNonMissileRange() { return attackAI.getOptimalRange(); }
	public void setMaxTargetRange(float max) {}
	public AIContext getThreatEvaluator() { return context; }
	public AttackAIModule getAttackAI() { return attackAI; }
	public MovementController getFlockingAI() { return flockingAI; }
	public ShieldAI getShieldAI() { return shieldAI; }
	public float getMaxFiringRange() { return attackAI.getMaxRange(); }
	public boolean doesShipVelocityMatterForAim() { return attackAI.shouldConsiderVelocity(); }
	public ShipEvaluation getEval() { return eval; }
	public boolean keepTarget() { return false; }
	public AttackingGroup getAttackingGroup() { return null; }
	public WeaponEvaluation getEvaluationFor(WeaponGroup group) { return attackAI.getEvaluation(group); }
}
