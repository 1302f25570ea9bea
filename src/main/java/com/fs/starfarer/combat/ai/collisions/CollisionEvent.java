/*
 * Pairs a CollisionResult with a time and a hit-or-miss flag.
 */
package com.fs.starfarer.combat.ai.collisions;

public class CollisionEvent {
	public static final int TYPE_HIT = 1;
	public static final int TYPE_MISS = 0;
		
	private CollisionResult contact;
	/**
	 * Any value other than TYPE_HIT or TYPE_MISS makes isHit() and isMiss() both return false.
	 */
	private int type;
	private float time;
	
	public CollisionEvent(CollisionResult contact, int type, float time) {
		super();
		this.contact = contact;
		this.type = type;
		this.time = time;
	}
	public float getTime() {
		return time;
	}
	public boolean isHit() {
		return type == TYPE_HIT;
	}
	
	public boolean isMiss() {
		return type == TYPE_MISS;
	}
	public CollisionResult getContact() {
		return contact;
	}

	
}
