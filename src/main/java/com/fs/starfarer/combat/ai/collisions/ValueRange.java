/*
 * Mutable pair of float bounds, start and end, with nothing enforcing that start is no larger than
 * end.
 */
package com.fs.starfarer.combat.ai.collisions;

public class ValueRange {
	private float start;
	private float end;
	
	public float getStart() {
		return start;
	}
	public void setStart(float start) {
		this.start = start;
	}
	public float getEnd() {
		return end;
	}
	public void setEnd(float end) {
		this.end = end;
	}
}
