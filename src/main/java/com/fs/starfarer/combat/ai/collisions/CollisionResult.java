/*
 * Mutable record of a moving circle, given by position, velocity, radius and lifetime, plus an
 * optional owner. It also holds the time, distance and angle results that other code fills in
 * through the setters. Those three stay 0 until they are set, because neither constructor assigns
 * them.
 */
package com.fs.starfarer.combat.ai.collisions;

import org.lwjgl.util.vector.Vector2f;

public class CollisionResult {
	private Vector2f position;
	private Vector2f velocity;
	private float radius;
	private float time;
	private float distance;
	private float angle;
	private float lifetime;
	private Object owner;
	
	/**
	 * The owner is left null.
	 */
	public CollisionResult(Vector2f position, Vector2f velocity, float radius, float lifetime) {
		this(null, position, velocity, radius, lifetime);
	}
	
	public CollisionResult(Object owner, Vector2f position, Vector2f velocity, float radius, float lifetime) {
		this.owner = owner;
		// The vectors passed in are stored by reference, so later changes to them by the caller
		// show up here.
		this.position = position;
		this.velocity = velocity;
		this.radius = radius;
		this.lifetime = lifetime;
	}
	public Object getOwner() {
		return owner;
	}
	public void setOwner(Object owner) {
		this.owner = owner;
	}
	public float getLifetime() {
		return lifetime;
	}

	public Vector2f getPosition() {
		return position;
	}
	public void setPosition(Vector2f position) {
		this.position = position;
	}
	public Vector2f getVelocity() {
		return velocity;
	}
	public void setVelocity(Vector2f velocity) {
		this.velocity = velocity;
	}
	public float getRadius() {
		return radius;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public float getTime() {
		return time;
	}
	public void setTime(float time) {
		this.time = time;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
	}
	
}
