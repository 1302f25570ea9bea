/*
 * Feeds a collision analysis module with obstacles and target locations and turns its output into
 * heading, speed and facing targets for an EngineAI. Each frame, advanceCollisions refreshes the
 * module and resets currentSpeed to the effective maximum; advance then prefers an avoidance
 * heading over a safe heading, and with neither asks the engine to stop while keeping the current
 * facing. setCurrentSpeed called between those two lowers the speed for that one advance only,
 * since advance restores currentSpeed to the maximum at its end.
 */
package com.fs.starfarer.combat.ai.movement;

import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.ai.collisions.CollisionAnalysisModule;
import com.fs.starfarer.combat.ai.movement.maneuvers.Maneuver;
import com.fs.starfarer.combat.entities.Missile;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.entities.terrain.Asteroid;
import com.fs.starfarer.combat.entities.terrain.Planet;
import com.fs.starfarer.prototype.Utils;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class MovementController {
   
   private Ship ship;
   private EngineAI engineAI;
   private float maxSpeedFraction = 1f;
   private CollisionAnalysisModule collisionModule;
   /**
    * Kept here only so getAvoidanceRange can report the value passed to the module.
    */
   private float avoidanceRange = Float.MAX_VALUE;
   /**
    * Forwarded unchanged on every advance; with BasicEngineAI, Float.MAX_VALUE means no facing and
    * leaves it in heading-only mode.
    */
   private float desiredFacing = Float.MAX_VALUE;
   private Vector2f location = null;
   public void addEntity(CombatEntity entity) {
   	if (entity == null) return;
   	collisionModule.addEntity(entity);
   }
   public void removeEntity(CombatEntity entity) {
   	if (entity == null) return;
   	collisionModule.removeEntity(entity);
   }
   public void setSpeedLimit(float speedFraction) {
      maxSpeedFraction = speedFraction;
   }
   
   public MovementController(Ship ship, EngineAI engineAI, Maneuver.ManeuverOwner owner) {
      this.ship = ship;
      this.engineAI = engineAI;
      collisionModule = new CollisionAnalysisModule(ship, owner);
   }
   
   /**
    * Only ships, asteroids, missiles and stars that are not background planets become obstacles;
    * any other entity, including null, is ignored.
    */
   public void addObstacleByType(CombatEntity ce) {
      if (ce instanceof Ship) {
      	collisionModule.addObstacle((Ship) ce);
      } else if (ce instanceof Asteroid) {
         collisionModule.addObstacle((Asteroid) ce);
      } else if (ce instanceof Missile) {
      	collisionModule.addObstacle((Missile) ce);
      } else if (ce instanceof Planet && ((Planet)ce).isStar() && !((Planet)ce).isBackgroundPlanet()) {
      	collisionModule.addObstacle((Planet) ce);
      }
   }

   public void addObstacle(CombatEntity ce) {
      addObstacleByType(ce);
   }
   /**
    * Converted into a direction from the ship's position at the time of the call.
    */
   public void addLocation(Vector2f location) {
      this.location = location;
      collisionModule.addDirection(Utils.getDirection(ship.getLocation(), location));
   }
   
   public void setAvoidanceRange(float maxDistanceToWorry) {
      this.avoidanceRange = maxDistanceToWorry;
      collisionModule.setAvoidanceRange(maxDistanceToWorry);
   }
   public float getAvoidanceRange() {
      return avoidanceRange;
   }
   
   public void setDesiredFacing(float facing) {
      this.desiredFacing = facing;
   }
   
   public void advanceCollisions(float dt) {
      currentSpeed = ship.getEngineController().getEffectiveMaxSpeed();
      collisionModule.advance(dt);
   }
   public boolean hasCollision() {
   	return collisionModule.hasCollision();
   }
   private float currentSpeed;
   public float getCurrentSpeed() {
      return currentSpeed;
   }
   public void setCurrentSpeed(float currentSpeed) {
      this.currentSpeed = currentSpeed;
   }
   
   public void advance(float dt) {
      // The fraction is clamped to 0 through min(maxSpeedFraction, 1). Example: currentSpeed 150
      // of max 300 with limit 0.4 gives 0.5, then 0.4.
      float currentSpeedFraction = currentSpeed / ship.getEngineController().getEffectiveMaxSpeed();
      
      if (currentSpeedFraction > maxSpeedFraction) {
         currentSpeedFraction = maxSpeedFraction;
      }
      if (currentSpeedFraction > 1) {
         currentSpeedFraction = 1;
      }
      if (currentSpeedFraction < 0) {
      	currentSpeedFraction = 0;
      }
      
      boolean hasHeading = false;
      float heading = 0;
      
      // Avoidance is recomputed only when the module reports a collision.
      if (collisionModule.hasCollision()) {
      	collisionModule.computeAvoidance();
      }
      if (collisionModule.hasAvoidHeading()) {
	      heading = collisionModule.getAvoidHeading();
	      hasHeading = true;
      } else if (collisionModule.hasSafeHeading()) {
      	heading = collisionModule.getSafeHeading();
      	hasHeading = true;
      }
      
      if (hasHeading) {
      	engineAI.setDesiredHeading(heading, currentSpeedFraction);
      } else {
      	// With no heading, hold the current facing at zero speed.
      	engineAI.setDesiredHeading(ship.getFacing(), 0);
      }
      
      engineAI.setDesiredFacing(desiredFacing);
      
      currentSpeed = ship.getEngineController().getEffectiveMaxSpeed();
   }
   public EngineAI getEngineAI() {
      return engineAI;
   }
   
   public Vector2f getAvoidVector() {
      return collisionModule.getAvoidVector();
   }
   public Vector2f getSafeVector() {
   	return collisionModule.getSafeVector();
   }
   public CombatEntity getNearestEntity() {
      return collisionModule.getNearestEntity();
   }
   
   public CollisionAnalysisModule getCollisionModule() {
      return collisionModule;
   }
   public float getDesiredFacing() {
      return desiredFacing;
   }
   
   private float baseFacing = Float.MAX_VALUE;
   private Maneuver maneuver = null;
   private List<Ship> flockingTargets = new ArrayList<Ship>();
   /**
    * The facing before a maneuver adjusts it (Float.MAX_VALUE when there is none).
    */
   public void setBaseFacing(float baseFacing) {
      this.baseFacing = baseFacing;
   }
   public float getBaseFacing() {
      return baseFacing;
   }
   /**
    * The last location passed to addLocation, or null.
    */
   public Vector2f getDesiredLocation() {
      return location;
   }
   /**
    * A unit vector along the desired facing, or along the ship's facing when none is set.
    */
   public Vector2f getFacing() {
      return Utils.getUnitVector(desiredFacing != Float.MAX_VALUE ? desiredFacing : ship.getFacing());
   }
   /**
    * The maneuver the ship is flying, or null when none is active.
    */
   public Maneuver getManeuver() {
      return maneuver;
   }
   public void setManeuver(Maneuver maneuver) {
      this.maneuver = maneuver;
   }
   public void addFlockingTarget(Ship target) {
      if (target != null && !flockingTargets.contains(target)) flockingTargets.add(target);
   }
   /**
    * Steers with the ships added as flocking targets this frame, as directions, then forgets them.
    */
   public void updateFlocking(float amount) {
      for (Ship target : flockingTargets) {
         collisionModule.addDirection(Utils.getDirection(ship.getLocation(), target.getLocation()));
      }
      flockingTargets.clear();
   }
   public void avoidMissile(Missile missile) {
      collisionModule.addObstacle(missile);
   }
}
