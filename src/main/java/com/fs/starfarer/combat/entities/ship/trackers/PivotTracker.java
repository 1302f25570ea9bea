/*
 * Turns a mounted part toward an aim point, but only within an arc around its base angle. Its
 * angle is stored relative to the provider's facing, so the part follows the hull as the hull
 * rotates. Each update first picks a world-space target angle. That target comes from the aim
 * point or a pending target; after idleTimeout seconds with no aim, it is the base angle. The
 * angle then moves toward the target, either by a capped step or, when dampened, through an
 * accelerating velocity. Finally it is clamped into the arc. The localTo methods use the resulting
 * absolute angle to rotate offsets about the pivot.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class PivotTracker {
	private float baseAngle;
	private float arcLimit;
	private float maxSpeed;
	/**
	 * Seconds without an aim point before the tracker swings back to its base angle.
	 */
	private float idleTimeout = 15f;
	/**
	 * Angle relative to the provider's facing, not a world angle.
	 */
	private float currentAngle;
	private PivotProvider provider;
	private float targetAngle;
	private float idleTime;
	/**
	 * Rewritten by clampToArc on every update; true when the last step landed outside the arc and
	 * was pulled back to its edge.
	 */
	private boolean clamped = false;
	
	// dampening stuff
	private boolean dampened = false;
	private float accel = 0;
	private float velocity = 0;
	private float decel = 0;
	private Vector2f pendingTarget = null;
	
	public PivotTracker(float baseAngle, float arcLimit, float maxSpeed, PivotProvider provider) {
		this.baseAngle = baseAngle;
		this.arcLimit = arcLimit;
		this.maxSpeed = maxSpeed;
		this.provider = provider;
		reset();
		
		this.accel = maxSpeed;
		// Dampened mode brakes at a third of its acceleration.
		this.decel = maxSpeed / 3f;
	}
	
	public float getMaxSpeed() {
		return maxSpeed;
	}
	
	public void reset() {
		// The extra 0.1 puts idleTime strictly past idleTimeout, which the > test in update needs.
		// So the first update with no target already heads for the base angle.
		idleTime = idleTimeout + 0.1f;
		currentAngle = baseAngle;
	}
	
	public boolean isClamped() {
		return clamped;
	}

	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
		this.accel = maxSpeed;
		this.decel = maxSpeed / 3f;
	}
	
	public float getAbsoluteAngle() {
		return Utils.normalizeAngle(currentAngle + provider.getPivotFacing());
	}
	
	public Vector2f localToWorld(Vector2f local) {
		Vector2f loc = provider.getPivotLocation();
		float facing = getAbsoluteAngle();
		float cos = (float) Math.cos(Math.toRadians(facing));
		float sin = (float) Math.sin(Math.toRadians(facing));
		Vector2f abs = new Vector2f(loc);
		// Rotates the local offset by the absolute angle, then adds the pivot position. With an
		// absolute angle of 90, local (10, 0) becomes (0, 10) from the pivot.
		abs.x += local.x * cos - local.y * sin;
		abs.y += local.x * sin + local.y * cos;
		return abs;
	}
	
	public Vector2f localToRelative(Vector2f local) {
		// Same rotation as localToWorld, but anchored at the provider's relative location instead
		// of its world location.
		Vector2f loc = provider.getRelativePivotLocation();
		float facing = getAbsoluteAngle();
		float cos = (float) Math.cos(Math.toRadians(facing));
		float sin = (float) Math.sin(Math.toRadians(facing));
		Vector2f abs = new Vector2f(loc);
		abs.x += local.x * cos - local.y * sin;
		abs.y += local.x * sin + local.y * cos;
		return abs;
	}
	
	public PivotProvider getPivot() {
		return provider;
	}

	public void setPendingTarget(Vector2f pendingTarget) {
		// Read by the next update, which uses it in place of that call's aim point once and then
		// clears it.
		this.pendingTarget = pendingTarget;
	}

	public void update(Vector2f at, float delta) {
		if (pendingTarget != null) {
			at = pendingTarget;
			pendingTarget = null;
		}
		
		Vector2f loc = provider.getPivotLocation();
		float facing = provider.getPivotFacing();
		float baseAbsolute = baseAngle + facing;

		if (at == null) {
			idleTime += delta;
			if (idleTime > idleTimeout) {
				// Idle past the timeout: head back to the base angle.
				targetAngle = baseAbsolute;
			} else {
				// Recently aimed but no target now: hold the current angle.
				targetAngle = currentAngle + facing;
			}
		} else {
			idleTime = 0f;
			targetAngle = Utils.computeAngle(Vector2f.sub(at, loc, new Vector2f()));
		}

		float angle = currentAngle + facing;
		if (!dampened) {
			float direction = Utils.getTurnDirectionInArc(angle, targetAngle, baseAbsolute, arcLimit);
			
			float turnRate = provider.getPivotTurnRate() * 1f;
			// The hull's rate is ignored when its sign equals the turn direction. Otherwise the
			// cap can rise to the hull rate minus 5, so the mount keeps up while the hull turns
			// the other way. For example, maxSpeed 30 with a hull rate of 50 of the opposite sign
			// gives a cap of 45 per second.
			if (direction == Math.signum(turnRate)) turnRate = 0f;
			if (maxSpeed <= 0) turnRate = 0f;
			float max = Math.max(maxSpeed, Math.abs(turnRate) - 5f);
			
			float step = max * delta;
			float total = Utils.getAngleDiff(targetAngle, angle);
			// The step never exceeds the remaining difference, so the angle does not overshoot the
			// target.
			if (total < step) {
				step = total;
			}
			angle += step * direction;
		} else {
			// Velocity gains accel*delta toward the target, is capped at maxSpeed, then loses
			// decel*delta, limited by its own size. With maxSpeed 30, delta 0.1 and starting from
			// rest: velocity 3, brake 3*0.1 leaves 2.7, and the angle moves 0.27.
			float acceleration = accel * delta;
			float direction = Utils.getTurnDirectionInArc(angle, targetAngle, baseAbsolute, arcLimit);
			acceleration *= direction;
			
			velocity += acceleration;
			if (Math.abs(velocity) > maxSpeed) {
				velocity = maxSpeed * Math.signum(velocity);
			}
			float dec = decel;
			if (dec > Math.abs(velocity)) {
				dec = Math.abs(velocity);
			}
			velocity += dec * delta * -1 * Math.signum(velocity);
			angle += velocity * delta;
		}
		
		// Clamping is done in world space around baseAbsolute; the result is then stored back
		// relative to facing.
		setCurrentAngle(clampToArc(baseAbsolute, angle), facing);
	}
	
	private void setCurrentAngle(float currentAbsoluteAngle, float facing) {
		currentAngle = Utils.normalizeAngle(currentAbsoluteAngle - facing);
	}

	private float clampToArc(float baseAbsolute, float angle) {
		if (!Utils.isInArc(baseAbsolute, arcLimit, angle)) {
			angle = Utils.getNearestAngleInArc(baseAbsolute, arcLimit, angle);
			// Hitting the arc edge also zeroes the dampened velocity so it stops pushing past the
			// edge.
			velocity = 0;
			clamped = true;
		} else {
			clamped = false;
		}
		return angle;
	}

	public static void main(String[] args) {
		Vector2f v = new Vector2f(-10, -10);
		Utils.normalizeVector(v);
		float angle = (float) Math.toDegrees((float) Math.acos(v.x));
		if (v.y < 0) {
			angle = 360 - angle;
		}
		System.out.println(angle);
	}

	public void setArcLimit(float arcLimit) {
		this.arcLimit = arcLimit;
	}

	public void setWorldAngle(float worldAngle) {
		// Stores the relative angle that makes the absolute angle equal worldAngle at the current
		// facing.
		currentAngle = Utils.normalizeAngle(worldAngle - provider.getPivotFacing());
	}
	
	/**
	 * Hull-side data read every update: pivot position in world and relative terms, the facing all
	 * angles are measured from, and the hull's turn rate.
	 */
	public static interface PivotProvider {
		Vector2f getPivotLocation();
		Vector2f getRelativePivotLocation();
		float getPivotFacing();
		float getPivotTurnRate();
	}

	
}
