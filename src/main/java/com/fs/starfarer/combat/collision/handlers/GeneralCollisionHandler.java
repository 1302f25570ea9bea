/*
 * Resolves a hit between a projectile-like Collidable and another combat entity. It orders the
 * pair so that a missile ends up second, drops hits between things sharing a source, and picks
 * which side acts as the projectile. It then handles hits on the projectile's own source and hands
 * unarmed missile hits to the default handler. Finally it applies force, damage, impact effects
 * and both sides' notifications, and removes missiles or plasma shots that the hit destroys.
 */
package com.fs.starfarer.combat.collision.handlers;

import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.collision.CollisionHandler;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.BallisticProjectile;
import com.fs.starfarer.combat.entities.Collidable;
import com.fs.starfarer.combat.entities.DamageableEntity;
import com.fs.starfarer.combat.entities.DamagingExplosion;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.PlasmaShot;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.ship.effects.ShipImpactEffects;
import com.fs.starfarer.combat.entities.terrain.Asteroid;
import com.fs.starfarer.settings.StarfarerSettings;

import org.lwjgl.util.vector.Vector2f;

public class GeneralCollisionHandler implements CollisionHandler {
	public static final float MISSILE_MARGIN = 15f;
	
	private CombatEngine engine = null;
	
	public void handleCollision(Object object1, Object object2, Vector2f point, boolean entity1ZeroDur, boolean entity2ZeroDur, float elapsed) {
		if (!(object1 instanceof CombatEntity) || !(object2 instanceof CombatEntity)) {
			return;
		}
		CombatEntity entity1 = (CombatEntity) object1;
		CombatEntity entity2 = (CombatEntity) object2;
		// A missile in first place is swapped to second unless the other entity is also a missile
		// with a larger radius, so of two missiles the larger ends up second. The zero-duration
		// flags move with their entities.
		if (entity1 instanceof Missile) {
			if (!(entity2 instanceof Missile) || !(entity1.getCollisionRadius() < entity2.getCollisionRadius())) {
				{CombatEntity temp = entity1; entity1 = entity2; entity2 = temp;}
				{boolean temp = entity1ZeroDur; entity1ZeroDur = entity2ZeroDur; entity2ZeroDur = temp;}
			}
		}
		if (entity1 instanceof Collidable && entity2 instanceof Collidable) {
			Collidable proj1 = (Collidable) entity1;
			Collidable proj2 = (Collidable) entity2;
			if (proj1.getSourceShip() != null && proj1.getSourceShip() == proj2.getSourceShip()) return;
		}
		
		Collidable proj;
		CombatEntity entity;
		boolean entityZeroDur;
		// entity1 becomes the projectile when its collision class is one of the projectile classes
		// or STAR, or when entity2 cannot act as one.
		if (entity1.getCollisionClass() == CollisionClass.PROJECTILE_NO_FF || 
			entity1.getCollisionClass() == CollisionClass.PROJECTILE_FF ||
			entity1.getCollisionClass() == CollisionClass.PROJECTILE_FIGHTER ||
			entity1.getCollisionClass() == CollisionClass.STAR || 
				!(entity2 instanceof Collidable)) {
			proj = (Collidable) entity1; // could check here that the class is really collidable
			entity = entity2;
			entityZeroDur = entity2ZeroDur;
		} else {
			proj = (Collidable) entity2;
			entity = entity1;
			entityZeroDur = entity1ZeroDur;
		}
		// pick which of two missiles acts as the projectile
		if (entity1 instanceof Missile && entity2 instanceof Missile) {
			Missile m1 = (Missile)entity1;
			Missile m2 = (Missile)entity2;
			// Between two missiles, the one with more max hitpoints is the target, and a flare in
			// first place is always the target.
			if (m1.getMaxHitpoints() > m2.getMaxHitpoints() || m1.isFlare()) {
				proj = m2;
				entity = m1;
				entityZeroDur = entity1ZeroDur;
			} else {
				proj = m1;
				entity = m2;
				entityZeroDur = entity2ZeroDur;
			}
		}
		
		// check source 
		if (proj.getSourceShip() == entity && proj.getSourceShip() != null) {
			// A hit on the projectile's own source is cancelled unless the projectile is a
			// fizzling missile allowed to hit its source, has class HITS_SHIPS_AND_ASTEROIDS, or
			// is a MISSILE_FF DamagingExplosion. A source that is a hulk is never protected.
			boolean doCancel = true;
			if (proj instanceof Missile && ((Missile)proj).isFizzling() &&
					((Missile)proj).canHitSource()) {
				doCancel = false;
			} else if (proj.getCollisionClass() == CollisionClass.HITS_SHIPS_AND_ASTEROIDS) {
				doCancel = false;
			} else if (proj.getCollisionClass() == CollisionClass.MISSILE_FF && 
					proj instanceof DamagingExplosion) {
				doCancel = false;
			}
			if (!proj.getSourceShip().isHulk() && doCancel) {
				return;
			}
		}
		
		// The engine is looked up on the first collision and reused later to remove destroyed
		// projectiles.
		if (engine == null) {
			engine = CombatEngine.getInstance();
		}
		
			if ((entity1 instanceof Missile || entity2 instanceof Missile) &&
				(entity1 instanceof Ship || entity2 instanceof Ship ||
				entity1 instanceof Asteroid || entity2 instanceof Asteroid ||
				entity1 instanceof Missile && entity2 instanceof Missile)) {
				// When both are missiles, entity2 is the one whose armed state is checked. Because
				// && binds tighter than ||, either an unarmed checked missile or two unarmed
				// missiles trigger the hand-off.
				Missile canBeDestroyed = null;
				if (entity1 instanceof Missile) {
					canBeDestroyed = (Missile)entity1;
				}
				if (entity2 instanceof Missile) {
					canBeDestroyed = (Missile)entity2;
				}
				boolean bothUnarmed = false;
				if (entity1 instanceof Missile && entity2 instanceof Missile) {
					Missile m1 = (Missile)entity1;
					Missile m2 = (Missile)entity2;
					bothUnarmed = !m1.isArmed() && !m2.isArmed();
				}
				if (canBeDestroyed != null && !canBeDestroyed.isArmed() || bothUnarmed) {
					// an unarmed missile is passed on to the default handler
					CombatEngine.getInstance().getCollisionChecker().getDefaultHandler().handleCollision(entity1, entity2, point, entity1ZeroDur, entity2ZeroDur, elapsed);
					return;
				}
			}
		
		if (!(entity instanceof DamageableEntity)) {
			return;
		}
		
		float extra = 1f;
		// Ballistic projectiles always push the target. Other projectiles push only when impact
		// forces are enabled in settings, using their own mass and location.
		if (proj instanceof CombatEntity) {
			CombatEntity p2 = (CombatEntity) proj;
			if (proj instanceof BallisticProjectile) {
				ImpactForces.applyBallisticForce((BallisticProjectile)p2, entity, point);
			} else	if (StarfarerSettings.useImpactForces()) {
				ImpactForces.applyForce(p2.getLocation(), p2.getMass(), entity, point);
			}
		}
		
		DamageInfo dam = proj.getDamage(point, entity);
		
		float prevMult = dam.getMultiplier();
			dam.setMultiplier(prevMult * extra);
		
		com.fs.starfarer.combat.entities.ship.DamageInfo actualDamage = ((DamageableEntity) entity).applyDamage(point, dam, entityZeroDur, elapsed, proj.getSourceShip());
		
		// Weapon spec flags can mute effects for every hit, for shield hits only, or for armor and
		// hull hits only; effects never play for per-second damage.
		boolean doImpactEffects = true;
		if (proj.getWeapon() != null) {
			doImpactEffects = !proj.getWeapon().getSpec().isNoImpactSounds();
			if (doImpactEffects && actualDamage != null) {
				if (actualDamage.getDamageToShields() > 0 && proj.getWeapon().getSpec().isNoShieldImpactSounds()) {
					doImpactEffects = false;
				}
				if ((actualDamage.getDamageToArmor() + actualDamage.getDamageToHull()) > 0 && proj.getWeapon().getSpec().isNoNonShieldImpactSounds()) {
					doImpactEffects = false;
				}
			}
		}
		if (doImpactEffects && !dam.isDps()) {
			ShipImpactEffects.applyImpactEffects(actualDamage, point, entity.getVelocity());
		}
		Collidable.CollisionResponse resp = proj.notifyDealtDamage(point, actualDamage, entity);
		// A rewind response moves the projectile back by one frame of its own velocity, undoing
		// this frame's movement.
		if (resp == Collidable.CollisionResponse.REWIND_TO_LAST_FRAME) {
			CombatEntity combat = (CombatEntity)proj;
			combat.getLocation().x -= elapsed * combat.getVelocity().x;
			combat.getLocation().y -= elapsed * combat.getVelocity().y;
		}
		// A struck missile is not notified, but other collidable targets are, and a rewind request
		// from them also moves the projectile rather than the target.
		if (entity instanceof Collidable && !(entity instanceof Missile)) { 
			resp = ((Collidable)entity).notifyDealtDamage(point, actualDamage, (CombatEntity) proj);
			if (resp == Collidable.CollisionResponse.REWIND_TO_LAST_FRAME) {
				CombatEntity combat = (CombatEntity)proj;
				combat.getLocation().x -= elapsed * combat.getVelocity().x;
				combat.getLocation().y -= elapsed * combat.getVelocity().y;
			}
		}
		
		// Only missiles and plasma shots are removed here; other projectiles that report
		// destruction stay in the engine.
		if (proj.isDestroyedByCollision(entity) && (proj instanceof Missile || proj instanceof PlasmaShot)) {
			engine.removeObject(proj);
		}
	}

	public void advance(float amount) {
	}

}
