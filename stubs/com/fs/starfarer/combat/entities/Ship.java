// Stand-in for the game's ship: moves by its velocity, turns and thrusts by the commands given to
// it each frame, and owns its per-frame parts.
package com.fs.starfarer.combat.entities;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.BoundsAPI;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.combat.entities.ship.ArmorGrid;
import com.fs.starfarer.loading.specs.HullStyle;
import com.fs.starfarer.loading.specs.HullVariantSpec;

/**
 * Each advance runs in order: ship system (fired on USE_SYSTEM), smoothed statistics, shield
 * position, then the frame's unblocked commands change velocity and spin, spin eases toward zero
 * by the turn acceleration when no turn is given, both are clamped, location moves by velocity
 * times frame time, and facing wraps into 0–360 (−10 becomes 350). advanceParts then runs shield,
 * engines, weapons and flux, and commands and blocks are cleared last, so a block must come before
 * advance in the same frame. Damage goes to a facing shield as hard flux, else to hull and one
 * armour cell, and is recorded by the state trackers.
 */
public class Ship implements CombatEntity, DamageableEntity, ShipAPI, com.fs.starfarer.combat.overlay.Warroom.Followable {

	public static enum ShipCommandType {
		ACCELERATE,
		ACCELERATE_BACKWARDS,
		DECELERATE,
		TURN_LEFT,
		TURN_RIGHT,
		STRAFE_LEFT,
		STRAFE_RIGHT,
		USE_SYSTEM,
		USE_SELECTED_GROUP,
		VENT_FLUX,
		TOGGLE_SHIELD,
		HOLD_FIRE,
		TRIGGER_AUTO_SLOWDOWN,
	}

	public static class ShipCommand {
		public final ShipCommandType type;
		public final Object target;
		public final boolean flag;
		public ShipCommand(ShipCommandType type, Object target, boolean flag) {
			this.type = type;
			this.target = target;
			this.flag = flag;
		}
		public ShipCommand(ShipCommandType type, Object target) {
			this(type, target, false);
		}
		public ShipCommandType getType() {
			return type;
		}
		public Object getTarget() {
			return target;
		}
	}

	private final Vector2f location = new Vector2f();
	private final Vector2f velocity = new Vector2f();
	private float facing;
	private float angularVelocity;
	private int owner;
	private float collisionRadius = 50f;
	private float mass = 100f;
	private float hitpoints = 1000f;
	private float maxHitpoints = 1000f;
	private HullSize hullSize = HullSize.FRIGATE;
	private CollisionClass collisionClass = CollisionClass.SHIP;
	private boolean hulk;
	private boolean fighter;
	private boolean drone;

	private float maxSpeed = 150f;
	private float acceleration = 100f;
	private float deceleration = 80f;
	private float maxTurnRate = 60f;
	private float turnAcceleration = 120f;

	private final List<ShipCommand> commands = new ArrayList<ShipCommand>();
	private final List<ShipCommandType> blocked = new ArrayList<ShipCommandType>();

	public Ship() {
	}

	public Ship(int owner, HullSize hullSize, float x, float y, float facing) {
		this.owner = owner;
		this.hullSize = hullSize;
		this.location.set(x, y);
		this.facing = facing;
	}

	public void giveCommand(ShipCommand command) {
		if (blocked.contains(command.type)) return;
		commands.add(command);
	}

	public void blockCommandForOneFrame(ShipCommandType type) {
		if (!blocked.contains(type)) blocked.add(type);
	}

	public List<ShipCommand> getCommands() {
		return commands;
	}

	public boolean isCommandGiven(ShipCommandType type) {
		for (ShipCommand c : commands) {
			if (c.type == type && !blocked.contains(type)) return true;
		}
		return false;
	}

	/**
	 * Carries out the frame's commands, then moves and turns by velocity; commands and blocks last one frame.
	 */
	public void advance(float amount) {
		if (system != null) {
			if (isCommandGiven(ShipCommandType.USE_SYSTEM)) system.fire(mouseTarget);
			system.advance(amount);
		}
		statistics.advance(amount, this);
		if (getShield() != null) getShield().getLocation().set(location);
		float rad = (float) Math.toRadians(facing);
		float fx = (float) Math.cos(rad), fy = (float) Math.sin(rad);
		boolean turning = false;
		for (ShipCommand c : commands) {
			if (blocked.contains(c.type)) continue;
			switch (c.type) {
			case ACCELERATE: velocity.x += fx * acceleration * amount; velocity.y += fy * acceleration * amount; break;
			case ACCELERATE_BACKWARDS: velocity.x -= fx * acceleration * amount; velocity.y -= fy * acceleration * amount; break;
			case STRAFE_LEFT: velocity.x -= fy * acceleration * amount; velocity.y += fx * acceleration * amount; break;
			case STRAFE_RIGHT: velocity.x += fy * acceleration * amount; velocity.y -= fx * acceleration * amount; break;
			case DECELERATE: {
				float speed = velocity.length();
				if (speed > 0) {
					float ns = Math.max(0, speed - deceleration * amount);
					velocity.scale(ns / speed);
				}
				break;
			}
			case TURN_LEFT: angularVelocity += turnAcceleration * amount; turning = true; break;
			case TURN_RIGHT: angularVelocity -= turnAcceleration * amount; turning = true; break;
			default: break;
			}
		}
		if (!turning) {
			float d = turnAcceleration * amount;
			if (Math.abs(angularVelocity) <= d) angularVelocity = 0;
			else angularVelocity -= Math.signum(angularVelocity) * d;
		}
		angularVelocity = Math.max(-maxTurnRate, Math.min(maxTurnRate, angularVelocity));
		float speed = velocity.length();
		if (speed > maxSpeed) velocity.scale(maxSpeed / speed);

		location.x += velocity.x * amount;
		location.y += velocity.y * amount;
		facing += angularVelocity * amount;
		facing = (facing % 360f + 360f) % 360f;

		advanceParts(amount);
		commands.clear();
		blocked.clear();
	}

	/**
	 * Draws the ship plainly: a triangle pointing along its facing, coloured by side.
	 */
	public void render() {
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glPushMatrix();
		GL11.glTranslatef(location.x, location.y, 0);
		GL11.glRotatef(facing, 0, 0, 1);
		if (hulk) GL11.glColor4f(0.5f, 0.5f, 0.5f, 1f);
		else if (owner == 0) GL11.glColor4f(0.3f, 0.8f, 1f, 1f);
		else GL11.glColor4f(1f, 0.35f, 0.3f, 1f);
		float r = collisionRadius;
		GL11.glBegin(GL11.GL_TRIANGLES);
		GL11.glVertex2f(r, 0);
		GL11.glVertex2f(-r * 0.7f, r * 0.6f);
		GL11.glVertex2f(-r * 0.7f, -r * 0.6f);
		GL11.glEnd();
		GL11.glPopMatrix();
	}

	public Vector2f getLocation() { return location; }
	public Vector2f getVelocity() { return velocity; }
	public float getFacing() { return facing; }
	public void setFacing(float facing) { this.facing = facing; }
	public float getAngularVelocity() { return angularVelocity; }
	public void setAngularVelocity(float angVel) { this.angularVelocity = angVel; }
	public int getOwner() { return owner; }
	public void setOwner(int owner) { this.owner = owner; }
	public float getCollisionRadius() { return collisionRadius; }
	public void setCollisionRadius(float radius) { this.collisionRadius = radius; }
	public CollisionClass getCollisionClass() { return collisionClass; }
	public void setCollisionClass(CollisionClass collisionClass) { this.collisionClass = collisionClass; }
	public float getHitpoints() { return hitpoints; }
	public void setHitpoints(float hitpoints) { this.hitpoints = hitpoints; }
	public float getMaxHitpoints() { return maxHitpoints; }
	public void setMaxHitpoints(float maxHitpoints) { this.maxHitpoints = maxHitpoints; }
	public float getHullLevel() { return maxHitpoints <= 0 ? 0 : hitpoints / maxHitpoints; }
	public float getMass() { return mass; }
	public void setMass(float mass) { this.mass = mass; }
	public BoundsAPI getExactBounds() { return null; }
	public HullSize getHullSize() { return hullSize; }
	public void setHullSize(HullSize hullSize) { this.hullSize = hullSize; }
	public boolean isHulk() { return hulk; }
	public void setHulk(boolean hulk) { this.hulk = hulk; }
	public boolean isFighter() { return fighter; }
	public void setFighter(boolean fighter) { this.fighter = fighter; }
	public boolean isDrone() { return drone; }
	public void setDrone(boolean drone) { this.drone = drone; }
	public float getMaxSpeed() { return maxSpeed; }
	public void setMaxSpeed(float maxSpeed) { this.maxSpeed = maxSpeed; }
	public float getAcceleration() { return acceleration; }
	public void setAcceleration(float acceleration) { this.acceleration = acceleration; }
	public float getMaxTurnRate() { return maxTurnRate; }
	public void setMaxTurnRate(float maxTurnRate) { this.maxTurnRate = maxTurnRate; }
	public float getTurnAcceleration() { return turnAcceleration; }
	public void setTurnAcceleration(float turnAcceleration) { this.turnAcceleration = turnAcceleration; }

	private ArmorGrid armorGrid = new ArmorGrid(12, 10, 10f, 100f);
	private HullStyle hullStyle = new HullStyle("DEFAULT");
	private HullVariantSpec spec;
	private Ship shipTarget;
	private boolean expired;
	public ArmorGrid getArmorGrid() { return armorGrid; }
	public void setArmorGrid(ArmorGrid armorGrid) { this.armorGrid = armorGrid; }
	public HullStyle getHullStyle() { return hullStyle; }
	public void setHullStyle(HullStyle hullStyle) { this.hullStyle = hullStyle; }
	public HullVariantSpec getSpec() { return spec; }
	public void setSpec(HullVariantSpec spec) { this.spec = spec; }
	public Ship getShipTarget() { return shipTarget; }
	public boolean wasRemoved() { return com.fs.starfarer.combat.CombatEngine.getInstance() == null || !com.fs.starfarer.combat.CombatEngine.getInstance().isInPlay(this); }
	public void setShipTarget(Ship shipTarget) { this.shipTarget = shipTarget; }
	public boolean isExpired() { return expired; }
	public void setExpired(boolean expired) { this.expired = expired; }
	/** The plain ship has no weapon slot covers to draw. */
	public void renderSlotCovers(Object layer, boolean glow, float alphaMult) {}
	/** The plain ship has no inner visual bounds (so it is never clipped to them). */
	public BoundsAPI getInternalVisualBounds() { return null; }
	public void clipToBounds(float x, float y, boolean inner) {}
	public void unclipToShip() {}

	private final com.fs.starfarer.combat.entities.ship.MutableShipStats stats = new com.fs.starfarer.combat.entities.ship.MutableShipStats();
	public com.fs.starfarer.combat.entities.ship.MutableShipStats getStats() { return stats; }
	/** The side the ship was deployed for; -1 until set, when the current owner is given. */
	private int originalOwner = -1;
	public int getOriginalOwner() { return originalOwner < 0 ? owner : originalOwner; }
	public void setOriginalOwner(int originalOwner) { this.originalOwner = originalOwner; }
	/** The fighter wing the ship flies in; null for a ship outside a wing. */
	private com.fs.starfarer.combat.ai.FighterWing wing;
	private boolean wingLeader;
	public com.fs.starfarer.combat.ai.FighterWing getWing() { return wing; }
	public void setWing(com.fs.starfarer.combat.ai.FighterWing wing) { this.wing = wing; }
	public boolean isWingLeader() { return wingLeader; }
	public void setWingLeader(boolean wingLeader) { this.wingLeader = wingLeader; }
	private boolean stationModule;
	public boolean isStationModule() { return stationModule; }
	public void setStationModule(boolean stationModule) { this.stationModule = stationModule; }
	private float currentCR = 0.7f;
	public float getCurrentCR() { return currentCR; }
	public void setCurrentCR(float currentCR) { this.currentCR = currentCR; }

	private com.fs.starfarer.combat.systems.ShipShield shield;
	private com.fs.starfarer.combat.entities.ship.FluxTracker fluxTracker = new com.fs.starfarer.combat.entities.ship.FluxTracker(1000f, 100f);
	private com.fs.starfarer.combat.ai.AI ai;
	private boolean ghost;
	private boolean controlsLocked;
	private boolean holdFire;
	private float extraAlphaMult = 1f;
	private final Vector2f mouseTarget = new Vector2f();
	private Object stationSlot;
	/** The shield; null for a ship without one. */
	public com.fs.starfarer.combat.systems.ShipShield getShield() { return shield; }
	public void setShield(com.fs.starfarer.combat.systems.ShipShield shield) { this.shield = shield; }
	public boolean isShieldOn() { return shield != null && shield.isOn(); }
	public com.fs.starfarer.combat.entities.ship.FluxTracker getFluxTracker() { return fluxTracker; }
	public void setFluxTracker(com.fs.starfarer.combat.entities.ship.FluxTracker fluxTracker) { this.fluxTracker = fluxTracker; }
	public float getFluxLevel() { return fluxTracker.getFluxLevel(); }
	public float getHardFluxLevel() { return fluxTracker.getHardFluxLevel(); }
	public com.fs.starfarer.combat.ai.AI getAI() { return ai; }
	public void setAI(com.fs.starfarer.combat.ai.AI ai) { this.ai = ai; }
	public boolean isGhost() { return ghost; }
	public void setGhost(boolean ghost) { this.ghost = ghost; }
	public void init() {}
	public void cleanup() {}
	public boolean controlsLocked() { return controlsLocked; }
	public void setControlsLocked(boolean controlsLocked) { this.controlsLocked = controlsLocked; }
	/** Holds fire for the current frame only. */
	public void setHoldFireOneFrame(boolean holdFire) { this.holdFire = holdFire; }
	public boolean isHoldFire() { return holdFire; }
	public float getExtraAlphaMult() { return extraAlphaMult; }
	public void setExtraAlphaMult(float extraAlphaMult) { this.extraAlphaMult = extraAlphaMult; }
	/** Jitter and weapon glow are visual only; the plain ship keeps the last values set. */
	private Object[] jitter, jitterUnder, weaponGlow;
	public void setJitter(Object source, java.awt.Color color, float level, int copies, float minRange, float range) { jitter = new Object[] {source, color, level, copies, minRange, range}; }
	public void setJitter(Object source, java.awt.Color color, float level, int copies, float range) { setJitter(source, color, level, copies, 0f, range); }
	public void setJitterUnder(Object source, java.awt.Color color, float level, int copies, float minRange, float range) { jitterUnder = new Object[] {source, color, level, copies, minRange, range}; }
	public void setJitterUnder(Object source, java.awt.Color color, float level, int copies, float range) { setJitterUnder(source, color, level, copies, 0f, range); }
	public Object[] getJitter() { return jitter; }
	public Object[] getJitterUnder() { return jitterUnder; }
	public void setWeaponGlow(float level, java.awt.Color color, java.util.EnumSet<com.fs.starfarer.api.combat.WeaponAPI.WeaponType> types) { weaponGlow = new Object[] {level, color, types}; }
	public Object[] getWeaponGlow() { return weaponGlow; }
	/** The point the ship's pilot aims at. */
	public Vector2f getMouseTarget() { return mouseTarget; }
	public Object getStationSlot() { return stationSlot; }
	public void setStationSlot(Object stationSlot) { this.stationSlot = stationSlot; }

	// What the combat AI reads and sets on a ship.
	private boolean phased, landing, nonCombat, elite, ally, suppressFloaties;
	private String personality = "steady";
	private float overkill;
	private java.awt.Color fadeColor;
	private float fadeTime;
	private Ship parentStation;
	private final com.fs.starfarer.api.combat.ShipwideAIFlags ownAIFlags = new com.fs.starfarer.api.combat.ShipwideAIFlags();
	public boolean isPhased() { return phased; }
	public void setPhased(boolean phased) { this.phased = phased; }
	public boolean isLanding() { return landing; }
	public void setLanding(boolean landing) { this.landing = landing; }
	public boolean isFrigate() { return hullSize == HullSize.FRIGATE; }
	/** Whether the ship carries no weapons to fight with (retreating ships count the same here). */
	public boolean isNonCombat(boolean considerRetreat) { return nonCombat; }
	public void setNonCombat(boolean nonCombat) { this.nonCombat = nonCombat; }
	/** Its captain's personality: reckless, aggressive, steady, cautious or timid. */
	public String getPersonality() { return personality; }
	public void setPersonality(String personality) { this.personality = personality; }
	public boolean isElite() { return elite; }
	public void setElite(boolean elite) { this.elite = elite; }
	/** Whether the ship belongs to an ally of its side rather than to the side's own fleet. */
	public boolean isAlly() { return ally; }
	public void setAlly(boolean ally) { this.ally = ally; }
	public Ship getParentStation() { return parentStation; }
	public void setParentStation(Ship parentStation) { this.parentStation = parentStation; }
	public float getDeceleration() { return deceleration; }
	public void setDeceleration(float deceleration) { this.deceleration = deceleration; }
	public float getMaxFlux() { return getFluxTracker().getMaxFlux(); }
	public float getFluxAvailable() { return getFluxTracker().getMaxFlux() - getFluxTracker().getCurrFlux(); }
	/** The flags of the ship's AI, or the ship's own when its AI keeps none. */
	public com.fs.starfarer.api.combat.ShipwideAIFlags getAIFlags() {
		if (getAI() instanceof com.fs.starfarer.api.combat.ShipAIPlugin) return ((com.fs.starfarer.api.combat.ShipAIPlugin) getAI()).getAIFlags();
		return ownAIFlags;
	}
	public boolean isSuppressFloaties() { return suppressFloaties; }
	public void setSuppressFloaties(boolean suppressFloaties) { this.suppressFloaties = suppressFloaties; }
	public float getOverkill() { return overkill; }
	public void setOverkill(float overkill) { this.overkill = overkill; }
	public void fadeToColor(float time, java.awt.Color color) { this.fadeTime = time; this.fadeColor = color; }
	public java.awt.Color getFadeColor() { return fadeColor; }
	private final SmoothedStats statistics = new SmoothedStats();
	private final List<com.fs.starfarer.combat.entities.ship.FighterBays.LaunchBay> launchBays = new ArrayList<com.fs.starfarer.combat.entities.ship.FighterBays.LaunchBay>();
	/** Flux, speed, armor and hull sampled each frame, for the AI's smoothed reads. */
	public SmoothedStats getStatistics() { return statistics; }
	/** The carrier's launch bays; empty for a ship without any. */
	public List<com.fs.starfarer.combat.entities.ship.FighterBays.LaunchBay> getLaunchBays() { return launchBays; }
	/** The ship's variant (its spec). */
	public HullVariantSpec getVariant() { return getSpec(); }

	private final com.fs.starfarer.combat.entities.ship.EngineController engineController = new com.fs.starfarer.combat.entities.ship.EngineController(this);
	private final ShipStateTracker stateTracker = new ShipStateTracker(this);
	private final List<com.fs.starfarer.combat.entities.ship.weapons.Weapon> weapons = new ArrayList<com.fs.starfarer.combat.entities.ship.weapons.Weapon>();
	private final List<com.fs.starfarer.combat.entities.ship.modules.ShipModule> modules = new ArrayList<com.fs.starfarer.combat.entities.ship.modules.ShipModule>();
	private com.fs.starfarer.combat.systems.BaseShipSystem system, phaseCloak, travelDrive;
	private int weaponsDisabled;

	/**
	 * The ship's parts each frame: shield, state tracker, engines, weapons (firing at the target
	 * while the fire command is given) and flux; hold-fire lasts one frame.
	 */
	private void advanceParts(float amount) {
		if (isCommandGiven(ShipCommandType.TOGGLE_SHIELD) && shield != null) shield.toggle();
		if (shield != null) shield.advance(amount);
		stateTracker.update(amount);
		engineController.advance(amount, isCommandGiven(ShipCommandType.ACCELERATE) || isCommandGiven(ShipCommandType.ACCELERATE_BACKWARDS));
		boolean fire = isCommandGiven(ShipCommandType.USE_SELECTED_GROUP);
		Vector2f target = shipTarget != null && !shipTarget.isHulk() ? shipTarget.getLocation() : null;
		// weapons are on autofire: each also fires on its own at a target in its range and arc
		for (com.fs.starfarer.combat.entities.ship.weapons.Weapon w : weapons) {
			boolean auto = target != null && com.fs.starfarer.prototype.Utils.getDistance(w.getPivotLocation(), target) <= w.getRange() && w.distanceFromArc(target) <= 0
					&& isFiringAtWill(w);
			w.advance(fire || auto, target, amount);
		}
		fluxTracker.advance(amount);
		holdFire = false;
	}

	public com.fs.starfarer.combat.entities.ship.EngineController getEngineController() { return engineController; }
	public ShipStateTracker getStateTracker() { return stateTracker; }
	public List<com.fs.starfarer.combat.entities.ship.weapons.Weapon> getWeapons() { return weapons; }
	public void addWeapon(com.fs.starfarer.combat.entities.ship.weapons.Weapon weapon) { weapons.add(weapon); }
	public Iterable<com.fs.starfarer.combat.entities.ship.modules.ShipModule> getModules() { return modules; }
	public void addFittedModule(com.fs.starfarer.combat.entities.ship.modules.ShipModule module) { modules.add(module); }
	public com.fs.starfarer.combat.systems.BaseShipSystem getSystem() { return system; }
	public void setSystem(com.fs.starfarer.combat.systems.BaseShipSystem system) { this.system = system; }
	public com.fs.starfarer.combat.systems.BaseShipSystem getPhaseCloak() { return phaseCloak; }
	public void setPhaseCloak(com.fs.starfarer.combat.systems.BaseShipSystem phaseCloak) { this.phaseCloak = phaseCloak; }
	public com.fs.starfarer.combat.systems.BaseShipSystem getTravelDrive() { return travelDrive; }

	/** A critical malfunction disables the weapon or engine, for good when permanent. */
	public void applyCriticalMalfunction(Object component, boolean permanent) {
		if (component instanceof com.fs.starfarer.combat.entities.ship.ComponentHealth.DamageableComponent) {
			((com.fs.starfarer.combat.entities.ship.ComponentHealth.DamageableComponent) component).disable(permanent);
		}
	}

	public void notifyWeaponDisabled(com.fs.starfarer.combat.systems.ShipWeapon weapon) { weaponsDisabled++; }
	public int getWeaponsDisabledCount() { return weaponsDisabled; }

	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f point, com.fs.starfarer.combat.collision.DamageInfo info, boolean rewind, float timeElapsed, Object source) {
		return applyDamageInner(point, info, rewind, false, timeElapsed, source);
	}

	/**
	 * Per-second damage counts for the elapsed time. A raised shield facing the hit takes it as
	 * hard flux, unless shields are bypassed; otherwise the hull takes it, and a ship with no
	 * hull left becomes a hulk. Both sides' state trackers record the result.
	 */
	public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamageInner(Vector2f point, com.fs.starfarer.combat.collision.DamageInfo info, boolean rewind, boolean bypassShields, float timeElapsed, Object source) {
		float d = info.getDamage() * info.getMultiplier() * (info.isDps() ? timeElapsed : 1f);
		com.fs.starfarer.combat.entities.ship.DamageInfo result;
		if (!bypassShields && isShieldOn() && shieldFaces(point)) {
			fluxTracker.increaseFlux(d, false, true, true, false);
			result = new com.fs.starfarer.combat.entities.ship.DamageInfo(info.getType(), 0f, 0f, d, 0f);
		} else {
			float taken = Math.min(d, Math.max(0f, hitpoints));
			hitpoints -= taken;
			damageArmorAt(point, taken);
			if (hitpoints <= 0) hulk = true;
			result = new com.fs.starfarer.combat.entities.ship.DamageInfo(info.getType(), taken, taken, 0f, 0f);
		}
		stateTracker.addThreat(result);
		if (source instanceof Ship && source != this) ((Ship) source).stateTracker.addTarget(result);
		return result;
	}

	/** Lowers the armour of the grid cell under a hull hit (cells laid out along the facing, as the damage overlay draws them). */
	private void damageArmorAt(Vector2f point, float damage) {
		if (point == null || armorGrid == null) return;
		double rad = Math.toRadians(90f - facing);
		float dx = point.x - location.x, dy = point.y - location.y;
		float lx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad)), ly = (float) (dx * Math.sin(rad) + dy * Math.cos(rad));
		int cx = Math.max(0, Math.min(armorGrid.getGridWidth() - 1, (int) Math.floor(lx / armorGrid.getGridSize()) + armorGrid.getLeftOf()));
		int cy = Math.max(0, Math.min(armorGrid.getGridHeight() - 1, (int) Math.floor(ly / armorGrid.getGridSize()) + armorGrid.getBelow()));
		armorGrid.damageCell(cx, cy, point, damage);
	}

	private boolean shieldFaces(Vector2f point) {
		float angle = (float) Math.toDegrees(Math.atan2(point.y - location.y, point.x - location.x));
		float diff = Math.abs(((angle - facing) % 360f + 540f) % 360f - 180f);
		return diff <= shield.getArc() / 2f;
	}

	private List<com.fs.starfarer.combat.systems.WeaponGroup> weaponGroups;
	/**
	 * The ship's weapon groups, made on first request: group 0 holds its guns, group 1 its
	 * missile weapons (when it has both); null for a number without a group.
	 */
	public com.fs.starfarer.combat.systems.WeaponGroup getWeaponGroup(int index) {
		if (weaponGroups == null) {
			weaponGroups = new ArrayList<com.fs.starfarer.combat.systems.WeaponGroup>();
			com.fs.starfarer.combat.systems.WeaponGroup guns = new com.fs.starfarer.combat.systems.WeaponGroup(this);
			com.fs.starfarer.combat.systems.WeaponGroup missiles = new com.fs.starfarer.combat.systems.WeaponGroup(this);
			for (com.fs.starfarer.combat.entities.ship.weapons.Weapon w : weapons) {
				if (w.getType() == com.fs.starfarer.api.combat.WeaponAPI.WeaponType.MISSILE) missiles.addWeapon(w);
				else guns.addWeapon(w);
			}
			if (!guns.getWeapons().isEmpty()) weaponGroups.add(guns);
			if (!missiles.getWeapons().isEmpty()) weaponGroups.add(missiles);
		}
		return index >= 0 && index < weaponGroups.size() ? weaponGroups.get(index) : null;
	}
	/** The weapons that are not disabled. */
	public List<com.fs.starfarer.api.combat.WeaponAPI> getUsableWeapons() {
		List<com.fs.starfarer.api.combat.WeaponAPI> usable = new ArrayList<com.fs.starfarer.api.combat.WeaponAPI>();
		for (com.fs.starfarer.combat.entities.ship.weapons.Weapon w : weapons) {
			if (!w.isDisabled()) usable.add(w);
		}
		return usable;
	}
	/** Under an AI, a weapon fires on its own only while its group fires at will. */
	private boolean isFiringAtWill(com.fs.starfarer.combat.systems.ShipWeapon w) {
		if (getAI() == null || weaponGroups == null) return true;
		for (com.fs.starfarer.combat.systems.WeaponGroup g : weaponGroups) {
			if (g.getWeapons().contains(w)) return g.isFiringAtWill();
		}
		return true;
	}
}
