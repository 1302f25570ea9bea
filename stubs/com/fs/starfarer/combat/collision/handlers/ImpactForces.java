// Stand-in for the combat engine's impact forces: a hit changes the target's velocity away from
// the hit, by the impulse over the target's mass.
package com.fs.starfarer.combat.collision.handlers;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.combat.entities.BallisticProjectile;
import com.fs.starfarer.combat.entities.CombatEntity;

public class ImpactForces {

	/**
	 * Pushes the target along the line from the hit point through its centre.
	 */
	public static void applyImpulse(float impulse, CombatEntity target, Vector2f point) {
		if (target.getMass() <= 0) return;
		Vector2f dir = Vector2f.sub(target.getLocation(), point, new Vector2f());
		if (dir.lengthSquared() <= 0) return;
		dir.normalise();
		dir.scale(impulse / target.getMass());
		Vector2f.add(target.getVelocity(), dir, target.getVelocity());
	}

	/**
	 * Pushes the target along the projectile's direction of travel by its momentum.
	 */
	public static void applyBallisticForce(BallisticProjectile proj, CombatEntity target, Vector2f point) {
		if (target.getMass() <= 0) return;
		Vector2f v = proj.getVelocity();
		Vector2f.add(target.getVelocity(), (Vector2f) new Vector2f(v).scale(proj.getMass() / target.getMass()), target.getVelocity());
	}

	/**
	 * Pushes the target away from where the force came from, with the given mass as the impulse.
	 */
	public static void applyForce(Vector2f from, float mass, CombatEntity target, Vector2f point) {
		if (target.getMass() <= 0) return;
		Vector2f dir = Vector2f.sub(point, from, new Vector2f());
		if (dir.lengthSquared() <= 0) return;
		dir.normalise();
		dir.scale(mass / target.getMass());
		Vector2f.add(target.getVelocity(), dir, target.getVelocity());
	}
}
