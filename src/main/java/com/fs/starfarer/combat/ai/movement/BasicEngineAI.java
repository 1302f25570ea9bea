/*
 * Turns a desired heading, speed fraction and optional facing into per-frame engine commands for
 * one ship. Callers set targets through setDesiredHeading and setDesiredFacing, then advance
 * issues commands. With a facing set, the ship is pushed along the heading and turned separately
 * to that facing. Otherwise establishHeading picks forward, backward or strafe thrust from how far
 * the velocity and facing are off the heading, and turnTowards rotates the nose using a predicted
 * stopping angle so the turn does not overshoot. Float.MAX_VALUE in desiredFacing or
 * desiredHeading means that target is unset.
 */
package com.fs.starfarer.combat.ai.movement;

import com.fs.starfarer.combat.ai.MovementUtils;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

public class BasicEngineAI implements EngineAI {

   private static final float ACCEPTABLE_FACING_DIFF = 1f;
   private static final float ACCEPTABLE_DISTANCE = 200f;
   private static final float ACCEPTABLE_HEADING_DIFF = 1f;
   private static final float STOPPED_VELOCITY_THRESHOLD = 0f;
   private static final float ACCEPTABLE_SPEED_DIFF = 0.01f;
   
   private Ship ship;
   private float desiredFacing = Float.MAX_VALUE;
   private float desiredHeading = Float.MAX_VALUE;
   private float desiredSpeedFraction = 1f;
   private boolean alwaysAccelerate = false;
   private float sinceHeadingChange = 0f;
   /**
    * When set by the caller, sideways or reversed headings are flown by strafing or backing rather
    * than by turning fully.
    */
   private boolean isAvoidingCollision = false;
   private float delay = 1f + (float) Math.random() * 2f;
   
   public BasicEngineAI(Ship ship) {
      this.ship = ship;
   }
   
   public void setAlwaysAccelerate(boolean alwaysAccelerate) {
      this.alwaysAccelerate = alwaysAccelerate;
   }
   
   public boolean isAlwaysAccelerate() {
      return alwaysAccelerate;
   }
   
   public void setDesiredFacing(float desiredFacing) {
      this.desiredFacing = desiredFacing;
   }
   
   public boolean isAvoidingCollision() {
   	return isAvoidingCollision;
   }
   public void setAvoidingCollision(boolean isAvoidingCollision) {
		this.isAvoidingCollision = isAvoidingCollision;
	}
   
	public void setDesiredHeading(float desiredHeading, float desiredSpeedFraction) {
		this.desiredSpeedFraction = desiredSpeedFraction;
		this.delay = 0.5f + (float) Math.random() * 0.5f;
		this.sinceHeadingChange = 0f;
		this.desiredHeading = desiredHeading;
	}
   
   public void advance(float dt) {
      sinceHeadingChange += dt;
      if (desiredFacing != Float.MAX_VALUE) {
      	if (desiredHeading != Float.MAX_VALUE) {
      		// The fraction is scaled by 1000 before it is passed on, and the turn to desiredFacing
      		// happens in the same frame, so movement and facing are independent in this mode.
      		MovementUtils.moveInDirection(ship, desiredHeading, desiredSpeedFraction * 1000);
      	}
      	MovementUtils.turnToFacing(ship, 0, desiredFacing);
      }
      else if (desiredHeading != Float.MAX_VALUE) {
	      establishHeading(desiredHeading, desiredSpeedFraction, dt, true);
      } 
   }
   
   /**
    * Returns whether a turn command was issued. Thrust is needed when the ship is stopped, its
    * velocity points more than ACCEPTABLE_HEADING_DIFF off the heading, or its speed is outside
    * the wanted band; otherwise only the nose is swung to the heading.
    */
   private boolean establishHeading(float heading, float speedFraction, float dt, boolean rotationAllowed) {
     float velocityAngleDiff = Utils.getAngleDiff(Utils.getAngle(ship.getVelocity()), heading);
     // A length is never negative, so with a zero threshold this holds only at exactly zero speed.
     boolean alreadyStopped = ship.getVelocity().length() <= STOPPED_VELOCITY_THRESHOLD;
     float facingError = Utils.getAngleDiff(ship.getFacing(), heading);

     float speedChangeDir = getSpeedChangeDir(speedFraction);
     
     if (alreadyStopped || velocityAngleDiff > ACCEPTABLE_HEADING_DIFF || speedChangeDir != 0f) {
      
     	boolean strafeBackward = false;
     	boolean turnForStrafe = false;
     	
     	// While avoiding a collision, a heading 45 to 135 degrees off the nose is flown by
     	// strafing, with the nose turned to keep the heading on the strafing side; more than 135
     	// off, the nose is turned away so the ship backs along the heading.
     	if (isAvoidingCollision && facingError > 45 && facingError < 135) { 
     		turnForStrafe = true;
     	}
     	
     	if (!turnForStrafe && rotationAllowed && isAvoidingCollision && facingError > 135) {
        	strafeBackward = true;
     	}
     	
        // Forced acceleration cancels both strafe modes, so the nose is turned straight to the
        // heading.
        if (alwaysAccelerate) {
           ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
           strafeBackward = false;
           turnForStrafe = false;
        }
        
        // No forward or backward thrust is given when the ship is stopped and meant to stay so,
        // when acceleration is already forced, or when strafing carries the ship; a facing error
        // between the two bands below gets none either, leaving strafe and turning to correct it.
        if (!(alreadyStopped && desiredSpeedFraction == 0) && !alwaysAccelerate && !turnForStrafe) {
           if (alreadyStopped || velocityAngleDiff > ACCEPTABLE_HEADING_DIFF || speedChangeDir < 0){
              if (facingError <= 30) {
              	if (speedChangeDir < 0) {
      	        	ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.DECELERATE, null));
              	} else {
              		ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
              	}
              } else if (facingError >= 125) {
              	if (speedChangeDir < 0) {
      	        	ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.DECELERATE, null));
              	} else {
             		ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE_BACKWARDS, null));
              	}
              }
           } else if (speedChangeDir > 0) {
              if (facingError <= 30) {
                 ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE, null));
              } else if (facingError >= 135) {
            		ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.ACCELERATE_BACKWARDS, null));
              }
           }
        }

        // Reads the field rather than the heading argument; advance passes the same value for
        // both.
        float finalAngle = desiredHeading;
     	
     	if (strafeBackward) {
     		finalAngle += 180f;
     	}
     	
     	// A heading within 55 degrees of the left side gives STRAFE_LEFT. Example: facing 10,
     	// heading 100 matches facing+90 exactly; with turnForStrafe the target becomes 10, so the
     	// nose holds still while the ship slides left.
     	if (Utils.getAngleDiff(heading, ship.getFacing() + 90) <= 55) {
     		ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_LEFT, null));
     		if (turnForStrafe) {
     			finalAngle -= 90f;
     		}
     	} else if (Utils.getAngleDiff(heading, ship.getFacing() - 90) <= 55) {
     		ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.STRAFE_RIGHT, null));
     		if (turnForStrafe) {
     			finalAngle += 90f;
     		}
     	}
     	
     	return turnTowards(finalAngle, dt);
     	
        
     } else {
        //All's good, time to make the final swing to the ideal heading
       	return turnTowards(desiredHeading, dt);
     }
   }

   /**
    * Returns -1 when the speed fraction exceeds minSpeedFraction by more than 0.01, 1 when it is
    * more than 0.01 below the desiredSpeedFraction field, else 0. Example: speed 60 of max 100
    * against 0.5 gives 0.59 > 0.5, so -1.
    */
   private float getSpeedChangeDir(float minSpeedFraction) {
   	float currSpeedFraction = ship.getVelocity().length()/ship.getMaxSpeed();
   	if (currSpeedFraction - ACCEPTABLE_SPEED_DIFF > minSpeedFraction) {
   		return -1;
   	} else if (currSpeedFraction + ACCEPTABLE_SPEED_DIFF < desiredSpeedFraction) {
   		return 1;
   	}
   	return 0;
	}

	/**
	 * Returns true when a turn command was given. The coasting angle is d*d/(2a): at 60 deg/s with
	 * deceleration 120, t is 0.5 and the ship coasts 30 - 15 = 15 degrees. If that predicted stop
	 * still lies more than one degree off the heading, it turns along the shortest rotation,
	 * reversed to brake when already turning that way but the coast would carry past the heading.
	 */
	private boolean turnTowards(float heading, float dt) {
      float vel = ship.getAngularVelocity();
      float decelerationDistance = 0f;
      float currAbsDistance = Math.abs(vel);
   
	    float currA = ship.getEngineController().getEffectiveTurnAcceleration()*dt;
	    float v = ship.getEngineController().getEffectiveTurnAcceleration()*dt;
      float a = ship.getEngineController().getTurnDeceleration();
      float d = currAbsDistance;
      
      // angle covered while decelerating to a stop from the current angular velocity
      float t = d/a;
      decelerationDistance = d*t - 0.5f * a * t*t;
      
      float newO = Utils.getAngleDiff(ship.getFacing() + decelerationDistance * Math.signum(vel), heading);
      float currO = Utils.getAngleDiff(ship.getFacing(), heading);
      
      if (newO > ACCEPTABLE_FACING_DIFF) {
      	float dist = Utils.getShortestRotation(ship.getFacing(), heading);
      	
      	if (Math.signum(vel) == Math.signum(dist) &&
      			decelerationDistance > currO) {
      		dist = -dist;
      	}
      	
	      // Negative rotation commands TURN_RIGHT, positive TURN_LEFT, and zero issues nothing.
	      if (dist < 0) {
	         ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_RIGHT, null));
	      } else if (dist > 0) {
	         ship.giveCommand(new Ship.ShipCommand(Ship.ShipCommandType.TURN_LEFT, null));
	      } else {
	         return false;
	      }
	      return true;
      }
      return false;
   }

   public void render() {
   }

}
