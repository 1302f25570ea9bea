/*
 * Spawns contrail particles behind one ship engine slot. Each emit call first checks that the slot
 * should be firing, is near the screen and glows above a threshold. It then creates one particle
 * at the slot's position, moving along the slot's arc. Brightness is the glow level scaled by how
 * close the ship is to its effective top speed. The slot's blend mode picks both the particle kind
 * and the shared combat-engine group that receives it. The ship's location, facing and velocity
 * come from the controller's delegate, which is cached at construction.
 */
package com.fs.starfarer.combat.entities;

import com.fs.graphics.particle.BaseParticle;
import com.fs.graphics.particle.BaseParticleEmitter;
import com.fs.graphics.particle.DynamicParticleGroup;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatViewport;
import com.fs.starfarer.combat.entities.ship.EngineController;
import com.fs.starfarer.loading.specs.EngineSlot;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.renderers.fx.DetailedSmokeParticle;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class ContrailEmitter extends BaseParticleEmitter {

	private float width;
	private float endWidth;
	private float duration;
	private float fadeInFraction;
	private float speedMult;
	private float angVelMult;
	private Color color;
	
	private EngineController controller;
	private EngineController.Delegate delegate;
	
	private EngineGlow engineGlow;
	
	private EngineSlot slot;
	
	private DynamicParticleGroup group;	
	private CombatViewport viewport;
	private EngineSlot.BlendMode mode;
	int frames = 0;
	/**
	 * The blend mode and particle group are fixed here, so changing the slot's mode later does not
	 * move this emitter to the other group.
	 */
	public ContrailEmitter(float width, float endWidth, float duration,
			 float speedMult, float angVelMult, float fadeInFraction,
							Color color,
							EngineGlow engineGlow,
							EngineController controller, EngineSlot slot) {
		this.width = width;
		this.endWidth = endWidth;
		this.duration = duration;
		this.fadeInFraction = fadeInFraction;
		this.speedMult = speedMult;
		this.angVelMult = angVelMult;
		this.color = color;
		this.slot = slot;
		this.engineGlow = engineGlow;
		this.controller = controller;
		delegate = controller.getDelegate();
		
		mode = slot.getBlendMode();
		if (slot.getBlendMode() == EngineSlot.BlendMode.GLOW) {
				group = CombatEngine.getInstance().getGlowyContrailParticles();
		} else {
			group = CombatEngine.getInstance().getSmokyContrailParticles();
		}
			
		viewport = CombatEngine.getInstance().getViewport();
	}
	
	public void emit(float amount) {
		// Slots marked as system slots emit only while the system engine is both on and visible.
		if (slot.isSystemActivated() && !(engineGlow.isSystemEngineOn() && engineGlow.isSystemEngineVisible())) return;
	
		Vector2f p = slot.computePosition(delegate.getLocation(), delegate.getFacing());
		// Skips slots that are not near the viewport, using a 100-unit margin.
		if (!viewport.isNearViewport(p, 100f)) return;
		
		float intensity = engineGlow.getSlotState(slot).level;
		// Glow levels at or below 0.4 produce no contrail.
		if (intensity <= 0.4f) return;
		
		// Jitters the exhaust direction by up to 5 degrees either way.
		float angleOffset = (float) Math.random() * 10f - 5f;
		
		Vector2f vel = Utils.unitVectorAtAngle(slot.computeMidArcAngle(delegate.getFacing()) + angleOffset);
		float scale = controller.getEffectiveMaxSpeed() * speedMult;
		scale += Math.abs(delegate.getAngularVelocity() * angVelMult);
		vel.scale(scale);
		
		// Example: glow level 0.8 and speed 150 against an effective max of 300 give 0.8 × 0.5 =
		// 0.4, so a base alpha of 255 becomes 102; at or above top speed the factor is capped at
		// 1.
		float speedFraction = delegate.getVelocity().length() / controller.getEffectiveMaxSpeed();
		
		intensity *= speedFraction;
		if (intensity > 1) intensity = 1;
		
		Color color = new Color(this.color.getRed(),
									  this.color.getGreen(),
									  this.color.getBlue(),
									  (int) (this.color.getAlpha() * intensity));
		
		
		BaseParticle part = null;
		if (mode ==  EngineSlot.BlendMode.GLOW) {
			part = new ContrailParticle(color, width, endWidth, mode);
		} else {
			DetailedSmokeParticle s = new DetailedSmokeParticle(color, width, endWidth);
			s.setAngle((float) Math.random() * 360f);
			s.setRotationSpeed((float) Math.random() * 140f - 70f);
			part = s;
		}
		part.setVel(vel.x, vel.y);
		part.setPos(p.x, p.y);
		part.setMaxAge(duration);
		part.setRampUpPeriod(fadeInFraction);
		group.add(part);
	}
	
	public void everyFrame(float amount) {
		
	}
	
	
	public float getInterval() {
		return 0.1f;
	}
	
	public void setColor(Color color) {
		this.color = color;
	}

}
