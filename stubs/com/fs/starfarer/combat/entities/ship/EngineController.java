// Stand-in for the game's engine controller: a ship's engines, each with its own health, the
// engine glow, and whether the engines were used last frame.
package com.fs.starfarer.combat.entities.ship;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.combat.entities.EngineGlow;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.loading.specs.EngineSlot;

/**
 * Tracks a ship's engines, each with its own ComponentHealth. Each advance repairs every engine
 * and sets its slot's glow to 0 when disabled, 1 when thrusting and 0.5 otherwise. The ship counts
 * as flamed out only when it has at least one engine and all of them are disabled, and then its
 * effective max speed and turn acceleration are 0.
 */
public class EngineController {

	/**
	 * The moving body the engines push.
	 */
	public static interface Delegate {
		Vector2f getLocation();
		float getFacing();
		float getAngularVelocity();
		Vector2f getVelocity();
	}

	public class Engine implements ComponentHealth.DamageableComponent {
		private final EngineSlot slot;
		private final ComponentHealth health;

		public Engine(EngineSlot slot, float maxHealth, float repairTime) {
			this.slot = slot;
			this.health = new ComponentHealth(maxHealth, repairTime, this, ship);
		}

		public EngineSlot getSlot() { return slot; }
		public ComponentHealth getHealthTracker() { return health; }
		public boolean isSystemActivated() { return slot.isSystemActivated(); }
		public Vector2f getLocation() { return slot.computePosition(ship.getLocation(), ship.getFacing()); }
		public boolean isDamageable() { return !slot.isSystemActivated(); }
		public void applyDamage(float damage, Object source) { health.applyDamage(damage); }
		public ComponentHealth.ComponentType getComponentType() { return ComponentHealth.ComponentType.ENGINE; }
		public void disable(boolean permanent) { health.disableWithCritical(permanent); }
		public void disable() { health.disable(); }
		public boolean isDisabled() { return health.isDisabled(); }
		public boolean isPermanentlyDisabled() { return health.isPermanentlyDisabled(); }
	}

	private final Ship ship;
	private final List<Engine> engines = new ArrayList<Engine>();
	private final List<com.fs.starfarer.combat.entities.ContrailEmitter> contrails = new ArrayList<com.fs.starfarer.combat.entities.ContrailEmitter>();
	private final EngineGlow engineGlow = new EngineGlow();
	private boolean engineUsedLastFrame;
	private final Delegate delegate;

	public EngineController(final Ship ship) {
		this.ship = ship;
		delegate = new Delegate() {
			public Vector2f getLocation() { return ship.getLocation(); }
			public float getFacing() { return ship.getFacing(); }
			public float getAngularVelocity() { return ship.getAngularVelocity(); }
			public Vector2f getVelocity() { return ship.getVelocity(); }
		};
	}

	public Engine addEngine(EngineSlot slot, float maxHealth, float repairTime) {
		Engine e = new Engine(slot, maxHealth, repairTime);
		engines.add(e);
		// each nozzle leaves a contrail while the battle runs
		if (com.fs.starfarer.combat.CombatEngine.getInstance() != null) {
			// A contrail is made only while a CombatEngine instance exists, so an engine added
			// before that has no contrail.
			contrails.add(new com.fs.starfarer.combat.entities.ContrailEmitter(8f, 16f, 1f, 0.3f, 1f, 0.1f,
					new java.awt.Color(255, 180, 120, 160), engineGlow, this, slot));
		}
		return e;
	}

	/**
	 * Each frame: engine health repairs, and the glow follows whether the engines are thrusting.
	 */
	public void advance(float amount, boolean engineUsed) {
		engineUsedLastFrame = engineUsed;
		for (Engine e : engines) {
			e.getHealthTracker().advance(amount, true, false);
			engineGlow.getSlotState(e.getSlot()).level = e.isDisabled() ? 0f : (engineUsed ? 1f : 0.5f);
		}
		for (com.fs.starfarer.combat.entities.ContrailEmitter c : contrails) c.advance(amount);
	}

	public boolean isFlamedOut() {
		for (Engine e : engines) if (!e.isDisabled()) return false;
		return !engines.isEmpty();
	}

	public Delegate getDelegate() { return delegate; }
	public float getEffectiveMaxSpeed() { return isFlamedOut() ? 0f : ship.getMaxSpeed(); }
	public boolean wasEngineUsedLastFrame() { return engineUsedLastFrame; }
	public EngineGlow getEngineGlow() { return engineGlow; }
	public List<Engine> getEngines() { return engines; }

	/** The ship's turn acceleration, none while flamed out. */
	public float getEffectiveTurnAcceleration() { return isFlamedOut() ? 0f : ship.getTurnAcceleration(); }
	/** Turning slows down as fast as it speeds up. */
	public float getTurnDeceleration() { return ship.getTurnAcceleration(); }
}
