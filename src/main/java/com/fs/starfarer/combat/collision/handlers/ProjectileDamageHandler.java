/*
 * Applies a beam's hit to whatever it touches. Hits on the beam's own source, on things sharing
 * that source, and from moving rays that already dealt damage are ignored. Otherwise the handler
 * pushes the target, applies damage, plays impact effects and reports the result back to the beam.
 * Only object1 is checked as the beam, and object2 must be a DamageableEntity or an exception is
 * thrown.
 */
package com.fs.starfarer.combat.collision.handlers;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.CollisionHandler;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.BallisticProjectile;
import com.fs.starfarer.combat.entities.BeamEntity;
import com.fs.starfarer.combat.entities.Collidable;
import com.fs.starfarer.combat.entities.DamageableEntity;
import com.fs.starfarer.combat.entities.MovingRay;
import com.fs.starfarer.combat.entities.ship.effects.ShipImpactEffects;

import org.lwjgl.util.vector.Vector2f;

public class ProjectileDamageHandler implements CollisionHandler {
	private CombatEngine engine = null;
	
	public void handleCollision(Object object1, Object object2, Vector2f point, boolean entity1ZeroDur, boolean entity2ZeroDur, float elapsed) {
		if (!(object1 instanceof BeamEntity)) return;
		
		BeamEntity proj = (BeamEntity) object1;
		if (proj.getSource() == object2) return;
		if (object2 instanceof Collidable) {
			Collidable c = (Collidable) object2;
			if (proj.getSource() != null && proj.getSource() == c.getSourceShip()) {
				return;
			}
		}
		
		// A MovingRay deals its damage once; any contact after didDamage returns true is ignored.
		if (proj instanceof MovingRay && ((MovingRay) proj).didDamage()) {
			return;
		}
		
		if (!(object2 instanceof DamageableEntity)) {
			throw new RuntimeException(String.format("Invalid params to RTECollisionHandler - [%s] and [%s]", object1.getClass(), object2.getClass()));
		}
		
		DamageInfo dam = proj.getDamageInfo();
		dam.getMultiplier();
		
		// The impulse is skipped only when a MovingRay hits a CombatEntity that is not a
		// BallisticProjectile. Otherwise it is impact mass times elapsed, so a beam pushes in
		// proportion to frame time.
		if ( !(proj instanceof MovingRay) || !(object2 instanceof CombatEntity) 
				|| object2 instanceof BallisticProjectile) {
			if (object2 instanceof CombatEntity && proj.getImpactMass() > 0) {
				CombatEntity entity = (CombatEntity) object2;
				ImpactForces.applyImpulse(proj.getImpactMass() * elapsed, entity, point);
			}
		}
		
		com.fs.starfarer.combat.entities.ship.DamageInfo actualDamage = ((DamageableEntity) object2).applyDamage(point, dam, entity2ZeroDur, elapsed, proj.getSource());
		boolean doImpactEffects = true;
		// Weapon spec flags can mute effects for every hit, or only when damage reached shields,
		// or only when it reached armor or hull; without a weapon, effects always play.
		if (proj.getWeapon() != null) {
			doImpactEffects = !proj.getWeapon().getSpec().isNoImpactSounds();
			if (doImpactEffects && actualDamage != null) {
				if (actualDamage.getDamageToShields() > 0 && proj.getWeapon().getSpec().isNoShieldImpactSounds()) {
					doImpactEffects = false;
				}
				if (actualDamage.getDamageToArmor() + actualDamage.getDamageToHull() > 0 && proj.getWeapon().getSpec().isNoNonShieldImpactSounds()) {
					doImpactEffects = false;
				}
			}
		}
		// Effects are skipped for per-second damage, and a target without a velocity gets a zero
		// vector.
		if (doImpactEffects && !dam.isDps()) {
			Vector2f target = new Vector2f();
			if (object2 instanceof CombatEntity) {
				CombatEntity e = (CombatEntity) object2;
				target = e.getVelocity();
			}
			ShipImpactEffects.applyImpactEffects(actualDamage, point, target);
		}
		proj.notifyDealtDamage(point, actualDamage, (CombatEntity) object2);
	}
	
	public void advance(float elapsed) {
	}
}
