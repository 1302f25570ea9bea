/*
 * Resolves contact between two solid combat entities. It measures how fast each one is moving
 * toward the contact point and turns that into kinetic damage to both. Fast approaching bodies are
 * then separated, and each body is pushed away from the contact point with a mass-weighted change
 * of velocity. Velocities and offsets are copied before sanitizing, so the entities' own vectors
 * change only in the separation step and the final impulses.
 */
package com.fs.starfarer.combat.collision.handlers;

import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.combat.collision.CollisionHandler;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.DamageableEntity;
import com.fs.starfarer.combat.entities.terrain.Asteroid;
import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class ElasticCollisionHandler implements CollisionHandler {
	
	private static final float APPROACH_SCALE = 0.1f;
	private static final float RESTITUTION = 1.0f;
	
	
	public void handleCollision(Object object1, Object object2, Vector2f point, boolean firstFrameCollision1, boolean firstFrameCollision2, float elapsed) {
		if (!(object1 instanceof CombatEntity) || !(object2 instanceof CombatEntity)) {
			return;
		}
		
		CombatEntity entity1 = (CombatEntity) object1;
		CombatEntity entity2 = (CombatEntity) object2;
		
		Vector2f vel1 = new Vector2f(entity1.getVelocity());
		Vector2f vel2 = new Vector2f(entity2.getVelocity());
		Vector2f rel1 = Vector2f.sub(point, entity1.getLocation(), new Vector2f());
		Vector2f rel2 = Vector2f.sub(point, entity2.getLocation(), new Vector2f());
		
		Vector2f relVel = Vector2f.sub(vel1, vel2, new Vector2f());
		
		float v_rel = relVel.length();
		
		float v1 = vel1.length();
		float v2 = vel2.length();
		
		float m1 = entity1.getMass();
		float m2 = entity2.getMass();
		
		Utils.sanitize(vel1);
		Utils.sanitize(vel2);
		Utils.sanitize(rel1);
		Utils.sanitize(rel2);
		
		// a1 and a2 are the dot product of each velocity's direction with the direction from that
		// entity's center to the contact point, scaled by 0.1 (so at most 0.1); a positive value
		// means the entity is moving toward the contact.
		float a2 = Vector2f.dot(vel2, rel2);
		a2 *= APPROACH_SCALE;
		float a1 = Vector2f.dot(vel1, rel1);
		a1 *= APPROACH_SCALE;
		
		// A relative speed below 30 is replaced by 10, so slow contacts still do a little damage
		// but never take the separation branch, which needs more than 30.
		if (v_rel < 30f) v_rel = 10f;
		
		// Damage grows with relative speed, the larger approach term and the total mass. For
		// example, v_rel 50, a1 0.1, a2 -0.05, elapsed 0.02 and masses 100 and 300 give 50 × 0.1 ×
		// 0.02 × 400 = 40, dealt in full to each side.
		float damage = 1 * v_rel * Math.max(Math.max(a1, a2), 0) * RESTITUTION * elapsed * (m1 + m2);
		
		if ((a1 < 0 || a2 < 0) && v_rel > 30) {
			// stop inter-penetration
			float f1 = m1 / (m1 + m2);
			float f2 = m2 / (m2 + m1);
			
			float tv_x = entity1.getVelocity().x * f1 + entity2.getVelocity().x * f2;
			float tv_y = entity1.getVelocity().y * f1 + entity2.getVelocity().y * f2;
			
			entity1.getLocation().x -= relVel.x * elapsed * 0.5f;
			entity1.getLocation().y -= relVel.y * elapsed * 0.5f;
			
			entity1.getVelocity().set(tv_x, tv_y);
			
			entity2.getLocation().x += relVel.x * elapsed * 0.5f;
			entity2.getLocation().y += relVel.y * elapsed * 0.5f;
			
			entity2.getVelocity().set(tv_x, tv_y);
		}
		
		if (a1 < 0) a1 = 0;
		if (a2 < 0) a2 = 0;
		
		// A first contact doubles the push; damage was already computed from the undoubled terms.
		if (firstFrameCollision1) {
			a1 *= 2f;
		}
		if (firstFrameCollision2) {
			a2 *= 2f;
		}
		
		// dir points from the contact point back toward the center, so the impulse pushes each
		// body away from the contact.
		Vector2f dir1 = rel1.negate(new Vector2f());
		Vector2f dir2 = rel2.negate(new Vector2f());
		
		// Each body gets (a1·v1 + a2·v2) times the other body's share of the total mass along its
		// dir, so the lighter body is pushed harder. The speeds used are those read before the
		// separation step.
		float rel2_v2_to_v2_1 = a2 * v2 * m2 / (m1 + m2);
		float rel2_v1_to_v2_2 = a1 * v1 * m2 / (m1 + m2);
		float rel1_v2_to_v1_1 = a2 * v2 * m1 / (m1 + m2);
		float rel1_v1_to_v1_2 = a1 * v1 * m1 / (m1 + m2);
		
		// Ring asteroids deal no collision damage to the other body, though they still take damage
		// themselves.
		boolean e1Asteroid = false;
		boolean e2Asteroid = false;
		if (entity1 instanceof Asteroid && ((Asteroid)entity1).isFromRing()) e1Asteroid = true;
		if (entity2 instanceof Asteroid && ((Asteroid)entity2).isFromRing()) e2Asteroid = true;
		
		if (entity1 instanceof DamageableEntity) {
			if (!e2Asteroid) {
				((DamageableEntity)entity1).applyDamage(point, 
					new DamageInfo(damage, false, DamageType.KINETIC), firstFrameCollision1, elapsed, null);
			}
		}
		if (entity2 instanceof DamageableEntity) {
			if (!e1Asteroid) {
				((DamageableEntity)entity2).applyDamage(point, 
					new DamageInfo(damage, false, DamageType.KINETIC), firstFrameCollision2, elapsed, null);
			}
		}
		
		entity1.getVelocity().x += dir1.x * rel2_v2_to_v2_1;
		entity1.getVelocity().y += dir1.y * rel2_v2_to_v2_1;
		entity2.getVelocity().x += dir2.x * rel1_v2_to_v1_1;
		entity2.getVelocity().y += dir2.y * rel1_v2_to_v1_1;
		
		
		entity1.getVelocity().x += dir1.x * rel2_v1_to_v2_2;
		entity1.getVelocity().y += dir1.y * rel2_v1_to_v2_2;
		
		entity2.getVelocity().x += dir2.x * rel1_v1_to_v1_2;
		entity2.getVelocity().y += dir2.y * rel1_v1_to_v1_2;
	}
	
	public void advance(float elapsed) {
	}
}
