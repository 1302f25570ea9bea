// Stand-in for the game's moving ray: a beam-like shot that deals its damage once.
package com.fs.starfarer.combat.entities;

public class MovingRay extends StraightBeam {
	private boolean didDamage;

	public boolean didDamage() { return didDamage; }

	@Override
	public CollisionResponse notifyDealtDamage(org.lwjgl.util.vector.Vector2f point, com.fs.starfarer.combat.entities.ship.DamageInfo damage, CombatEntity victim) {
		didDamage = true;
		return null;
	}
}
