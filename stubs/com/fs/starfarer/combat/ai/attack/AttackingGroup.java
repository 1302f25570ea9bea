// Stand-in for the engine's attacking group: the ships attacking together and their common
// approach speed.
package com.fs.starfarer.combat.ai.attack;

public class AttackingGroup {
	private final float approachSpeed;

	public AttackingGroup(float approachSpeed) {
		this.approachSpeed = approachSpeed;
	}

	public float getApproachSpeed() {
		return approachSpeed;
	}
}
