/*
 * Implements a destructible asteroid in combat. The constructor loads its sprite and sets
 * hitpoints, spin, velocity and collision class, then picks a mass from its size. It has no
 * per-frame logic of its own. It draws itself in the asteroid layer only when near the viewport.
 * applyDamage lowers hitpoints and removes the asteroid from the engine once they reach zero, and
 * it spawns explosion and impact effects only when the hit is near the view. isExpired depends
 * only on hitpoints, so lethal damage and expire() both mark it finished. The field id and ring
 * flag are only stored for callers.
 */
package com.fs.starfarer.combat.entities.terrain;

import com.fs.graphics.Sprite;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatAsteroidAPI;
import com.fs.starfarer.api.combat.CombatEngineLayers;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatViewport;
import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.combat.collision.DamageInfo;
import com.fs.starfarer.combat.entities.BaseEntity;
import com.fs.starfarer.combat.entities.EmitterFactory;
import com.fs.starfarer.settings.SpriteWrapper;

import java.awt.Color;
import java.util.EnumSet;

import org.lwjgl.util.vector.Vector2f;

public class Asteroid extends BaseEntity implements CombatEntityAPI, CombatAsteroidAPI {
   private Sprite sprite;
   private float maxHealth;
   private int fieldId;
   private boolean fromRing = false;

   public Asteroid() {
   }

   public Asteroid(String spritePath, float health, float size, float angularVelocity, float velX, float velY) {
      this(spritePath, health, size, angularVelocity, velX, velY, false);
   }

   public Asteroid(String spritePath, float health, float size, float angularVelocity, float velX, float velY, boolean fromRing) {
      this.fromRing = fromRing;
      this.sprite = new Sprite(spritePath);
      this.maxHealth = health;
      this.setHitpoints(health);
      this.setAngularVelocity(angularVelocity);
      this.setCollisionRadius(size);
      this.getVelocity().set(velX, velY);
      this.setCollisionClass(CollisionClass.ASTEROID);
      this.setOwner(100);
      // Mass rises in steps with collision radius. A size of 12 gives 40, a size of 25 gives 201,
      // and 40 or more gives 640.
      if (size < 5.0F) {
         this.setMass(10.0F);
      } else if (size < 10.0F) {
         this.setMass(20.0F);
      } else if (size < 15.0F) {
         this.setMass(40.0F);
      } else if (size < 20.0F) {
         this.setMass(101.0F);
      } else if (size < 30.0F) {
         this.setMass(201.0F);
      } else if (size < 40.0F) {
         this.setMass(320.0F);
      } else {
         this.setMass(640.0F);
      }

      // slight random grey tint per asteroid
      int color = (int)((0.8F + (float)Math.random() * 0.2F) * 255.0F);
      this.sprite.setColor(new Color(color, color, color, 255));
   }

   public boolean isFromRing() {
      return this.fromRing;
   }

   public void setFromRing(boolean fromRing) {
      this.fromRing = fromRing;
   }

   public int getFieldId() {
      return this.fieldId;
   }

   public void setFieldId(int fieldId) {
      this.fieldId = fieldId;
   }

   @Override
   public void cleanup() {
   }

   @Override
   public EnumSet<CombatEngineLayers> getActiveLayers() {
      return EnumSet.of(CombatEngineLayers.ASTEROIDS_LAYER);
   }

   @Override
   public void init() {
   }

   @Override
   public void render(CombatEngineLayers layer, CombatViewport viewport) {
      // The extra 50 units beyond the collision radius keep an asteroid drawn while its edge is
      // still entering the view.
      if (viewport.isNearViewport(this.getLocation(), this.getCollisionRadius() + 50.0F)) {
         this.sprite.setAngle(this.getFacing());
         this.sprite.renderAtCenter(this.getLocation().x, this.getLocation().y);
      }
   }

   @Override
   public boolean isExpired() {
      return this.getHitpoints() <= 0.0F;
   }

   @Override
   public void advance(float amount) {
   }

   /**
    * Scales the collision radius and the sprite size by the same factor. Mass and hitpoints stay
    * unchanged.
    */
   public void scale(float factor) {
      this.setCollisionRadius(this.getCollisionRadius() * factor);
      this.sprite.setWidth(this.sprite.getWidth() * factor);
      this.sprite.setHeight(this.sprite.getHeight() * factor);
   }

   @Override
   public com.fs.starfarer.combat.entities.ship.DamageInfo applyDamage(Vector2f loc, DamageInfo info, boolean isBeam, float amount, Object source) {
      CombatEngine engine = CombatEngine.getInstance();
      float effectiveDamage = 0.0F;
      float damage = 0.0F;
      // Damage per second is multiplied by the frame time in amount. Other damage is applied in
      // full in one hit.
      if (info.isDps()) {
         damage = info.getDamage() * amount;
      } else {
         damage = info.getDamage();
      }

      damage *= info.getMultiplier();
      if (damage > 0.0F) {
         // Effective damage is capped at the hitpoints left. With 20 hitpoints and 30 damage, it
         // records 20, hitpoints fall to -10 and are clamped to 0, and the asteroid is removed.
         effectiveDamage += this.getHitpoints() > damage ? damage : this.getHitpoints();
         // Visibility is tested around the hit point with 1.5 times the radius. The result only
         // controls effects, not damage or removal.
         boolean onScreen = engine.getViewport().isNearViewport(loc, this.getCollisionRadius() * 1.5F);
         this.setHitpoints(this.getHitpoints() - damage);
         if (this.getHitpoints() < 0.0F) {
            this.setHitpoints(0.0F);
         }

         if (this.getHitpoints() <= 0.0F) {
            if (onScreen) {
               CombatEngine.getInstance().getExplosionSystem().spawnExplosion(this);
            }

            // The asteroid is removed from the engine even when off screen; only the explosion
            // needs it to be visible.
            engine.removeObject(this);
         }

         if (onScreen) {
            // The particle count is effective damage divided by 10, clamped to between 1 and 10.
            // The 20-damage hit above gives 2 particles.
            engine.addAnimation(EmitterFactory.createImpactEmitter(loc, engine.getSmoothParticles(), (int)Math.min(10.0F, Math.max(1.0F, effectiveDamage / 10.0F))));
         }
      }

      // Only the damage type and the hitpoint damage are reported; the other three values are
      // always zero.
      return new com.fs.starfarer.combat.entities.ship.DamageInfo(info.getType(), effectiveDamage, 0.0F, 0.0F, 0.0F);
   }

   /**
    * Zeroing hitpoints makes isExpired true. Unlike lethal damage, this does not itself remove the
    * asteroid from the engine.
    */
   public void expire() {
      this.setHitpoints(0.0F);
   }

   public SpriteAPI getSpriteAPI() {
      // Each call wraps the same sprite in a new wrapper, so changes made through it affect this
      // asteroid's rendering.
      return new SpriteWrapper(this.sprite);
   }

   public CombatEntity getSource() {
      return null;
   }
}
