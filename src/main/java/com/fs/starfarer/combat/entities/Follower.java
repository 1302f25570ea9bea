/*
 * Moves a position toward a moving location at a set speed plus a constant drift. Until it starts,
 * it holds off at a stop distance. Progress begins once the total distance travelled reaches the
 * activation distance, or when forced, and is capped at 1. Position and location are the caller's
 * own vectors and are moved in place each advance.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class Follower {

	private Vector2f position;
	private Vector2f location;
	private float stopDistance;
	private float speed;
	
	private float distanceTravelled = 0f;
	private float activationDistance;
	
	private float progress = 0f;
	private float duration;

	private Vector2f drift;
	
	private boolean withinRange = true;
	
	private Vector2f velocity = new Vector2f();
	
	public Follower(Vector2f position, Vector2f location,
			            float stopDistance, float speed, float activationDistance,
			            float duration, Vector2f drift) {
		this.position = position;
		this.location = location;
		this.stopDistance = stopDistance;
		this.speed = speed;
		this.activationDistance = activationDistance;
		this.duration = duration;
		
		// Drift is copied, unlike position and location.
		this.drift = new Vector2f(drift);
	}

	public boolean isWithinRange() {
		return withinRange;
	}
	
	public void advance(float amount, boolean forceStart) {
		// The early return keeps the velocity division below from dividing by zero.
		if (amount == 0) return;

		float origDistance = Utils.getDistance(position, location);
		// The first advance seeds the travelled distance with the starting gap, so the activation
		// distance counts that gap too.
		if (distanceTravelled == 0) {
			distanceTravelled += origDistance;
		}
		
		// Latches false once the gap comes within 1 unit of the stop distance or beyond.
		withinRange = ((origDistance + 1) < stopDistance) && withinRange;
		
		Vector2f dir = Utils.getUnitVector(Utils.getAngleInDegrees(position, location));
		
		float actualDist = amount * speed;
		float amtMoved = actualDist;

		// before starting, the position does not move closer than the stop distance
		if (origDistance < stopDistance && progress == 0) {
			// Example: stop distance 50, gap 40, step 5 gives 40 + 5 ≤ 50, so there is no movement
			// along the direction and only drift applies.
			if (origDistance + actualDist <= stopDistance) {
				actualDist = 0;
			} else {
				actualDist = actualDist - (stopDistance - origDistance);
			}
		}
		// The full step is counted and fed to velocity even when the movement above was cut short.
		distanceTravelled += amtMoved;

		position.x += dir.x * actualDist + amount * drift.x;
		position.y += dir.y * actualDist + amount * drift.y;
				
		velocity.x = dir.x * amtMoved / amount + drift.x;
		velocity.y = dir.y * amtMoved / amount + drift.y;
		
		// Unless forced, the location is carried along by the same velocity.
		if (!forceStart) {
			location.x += velocity.x * amount;
			location.y += velocity.y * amount;
		}
		
		if (distanceTravelled >= activationDistance || forceStart) {
			progress += amount / duration;
		}
		
		if (progress > 1) progress = 1;
	}

	public Vector2f getDrift() {
		return drift;
	}

	public float getProgress() {
		return progress;
	}
	
	public float getRemaining() {
		return 1f - progress;
	}
	
	public boolean isComplete() {
		return progress == 1;
	}
	
	public boolean isStarted() {
		return progress > 0;
	}
	
	public float getDistanceTravelled() {
		return distanceTravelled;
	}

	public Vector2f getPosition() {
		return position;
	}

	public Vector2f getLocation() {
		return location;
	}

	public Vector2f getVelocity() {
		return velocity;
	}
}
