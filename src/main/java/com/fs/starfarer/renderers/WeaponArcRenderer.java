/*
 * Draws the firing arcs and current aim outline of every weapon in one weapon group, fading them
 * in and out with a timed animation registered on the combat engine. A group given through
 * setPendingGroup is not shown at once: renderArcs first fades the shown group out, swaps in the
 * pending one only once fully faded, then fades back in. renderWeapon reads the shared state and
 * animation to get its alpha, so renderArcs must run each frame to move the state along.
 * advanceFade must also be called to drive the pulse shown when a target can be hit.
 */
package com.fs.starfarer.renderers;

import com.fs.graphics.Texture;
import com.fs.graphics.TextureLoader;
import com.fs.graphics.anim.BaseAnimation;
import com.fs.graphics.util.Fader;
import com.fs.graphics.util.GLListManager;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.starfarer.combat.systems.WeaponGroup;
import com.fs.starfarer.prototype.Utils;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class WeaponArcRenderer {
	private BaseAnimation animation;
	private WeaponGroup weaponGroup;
	/**
	 * Queued group; it replaces weaponGroup only after the current one has finished fading out.
	 */
	private WeaponGroup pendingGroup;
	private Texture arcTexture;
	private FadeState state = FadeState.FADED;
	private float alpha = 0f;
	/**
	 * Drives the pulsing brightness of the aim outline; it only moves when advanceFade is called.
	 */
	private Fader fader;
	private GLListManager.GLListToken glList = null;
	private boolean enabled = true;
	
	public WeaponArcRenderer() {
		fader = new Fader(0f, 0.125f, 0.125f, true, true);
		arcTexture = TextureLoader.getTexture("graphics/hud/line4x4.png");
		
		fader.fadeIn();
	}
	
	public WeaponArcRenderer(WeaponGroup group) {
		this();
		setPendingGroup(group);
	}
	
	public void advanceFade(float amount) {
		fader.advance(amount);
	}
	
	/**
	 * Restarts the fade animation for the new state. While disabled, a fade in is refused and the
	 * state is left as it was, so the arcs stay hidden.
	 */
	private void setState(FadeState state) {
		if (!enabled && state == FadeState.IN) return;
		
		this.state = state;
		animation = new BaseAnimation();
		if (state == FadeState.IN) {
			animation.setDuration(0.3f);
		} else {
			animation.setDuration(0.3f);
		}
		
		CombatEngine.getInstance().addNonPausableAnimation(animation);
	}
	
	public void setPendingGroup(WeaponGroup weaponGroup) {
		this.pendingGroup = weaponGroup;
	}
	
	public WeaponGroup getPendingGroup() {
		return pendingGroup;
	}
	
	public WeaponGroup getWeaponGroup() {
		return weaponGroup;
	}
	
	public void renderArcs() {
		if (pendingGroup != null) {
			// Settle a finished fade into its resting state before choosing the next step. While
			// the state is still the initial FADED no animation exists yet, and neither check
			// reaches it.
			if (state == FadeState.IN && animation.getProgress() == 1f) {
				state = FadeState.FULL;
			}
			if (state == FadeState.OUT && animation.getProgress() == 1f) {
				state = FadeState.FADED;
			}
			
			// A fully shown group is faded out first; the swap waits for a later frame, after the
			// fade-out has finished.
			if (state == FadeState.FULL) {
				setState(FadeState.OUT);
			}
			// Example: from FULL, one frame starts OUT; when its progress later reaches 1 the
			// state becomes FADED, and that same frame swaps the groups and starts IN.
			if (state == FadeState.FADED) {
				weaponGroup = pendingGroup;
				pendingGroup = null;
				setState(FadeState.IN);
			}
		}
		
		if (weaponGroup == null) {
			return;
		}
		
		// Alternating groups show only their active weapon.
		if (!weaponGroup.isAlternating()) {
			for (ShipWeapon curr : weaponGroup.getWeapons()) {
				renderWeapon(curr);
			}
		} else {
			renderWeapon(weaponGroup.getActiveWeapon());
		}
	}
	
	public boolean isAnimationDone() {
		return animation.isDone();
	}
	
	/**
	 * The flag is flipped before setState so that enabling passes the guard against fading in
	 * while disabled.
	 */
	public void toggleEnabled() {
		enabled = !enabled;
		if (enabled) {
			setState(FadeState.IN);
		} else {
			setState(FadeState.OUT);
		}
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void renderWeapon(ShipWeapon curr) {
		// IN ramps alpha from 0 to 1 with progress, OUT ramps it back down, and the two resting
		// states pin it.
		if (state == FadeState.IN) {
			alpha = animation.getProgress();
		} else if (state == FadeState.OUT) {
			alpha = 1f - animation.getProgress();
		} else if (state == FadeState.FULL) {
			alpha = 1f;
		} else if (state == FadeState.FADED) {
			alpha = 0f;
		}
		
		if (alpha == 0f) return;
		
		// A weapon with no ammo left that regains none is not drawn.
		if (curr.getAmmo() == 0 && curr.getSpec().getAmmoPerSecond() <= 0) {
			return;
		}
		
		Vector2f position = curr.getSlot().computePosition(curr.getShip());
		float displayArc = curr.getSlot().getArc();
		// A zero arc is widened to 3 degrees so a fixed weapon still shows a sliver.
		if (displayArc == 0f) displayArc = 3f;
		
		float arcCenter = curr.getShip().getFacing() + curr.getSlot().getAngle();
		float radius = curr.getDisplayArcRadius();
		// Arc width grows with alpha, so the arc opens out from its centre line as it fades in and
		// closes as it fades out.
		float arcWidth = displayArc * alpha;

		Color playerColor = AllyColors.arcColor;
		boolean enemyInArc = canHitTarget(curr);
		
		alpha *= Math.min(1f, playerColor.getAlpha() / 255f);

		// One ring per 125 units of range, at least one, and the fixed arc draws at most 9 inner
		// rings. Example: radius 600 gives 4 segments of 150, rings at 150, 300 and 450 plus the
		// edge at 600. Radius 1500 gives 12 segments of 125, but fixed-arc rings stop at 1125
		// while the aim outline still draws all 11.
		float rangeSegments = (float) Math.floor(radius / 125f);
		if (rangeSegments < 1f) rangeSegments = 1f;
		float origRangeSegments = rangeSegments;
		if (origRangeSegments > 10f) origRangeSegments = 10f;
		
		float segmentInc = radius / rangeSegments;
		float currAngle = curr.getCurrAngle();
		float currSpread = curr.getCurrSpread();
		// Inner rings run 2 degrees past each side of the arc; the outer edge matches the arc
		// exactly.
		for (float i = 1f; i < origRangeSegments; i++) {
			ArcRenderer.drawArcSegment(arcTexture, position.x, position.y, arcCenter - (arcWidth / 2) - 2f, arcCenter + (arcWidth / 2) + 2f, i * segmentInc, 2f, playerColor, 20, 125, alpha);
		}
		ArcRenderer.drawArcSegment(arcTexture, position.x, position.y, arcCenter - (arcWidth / 2), arcCenter + (arcWidth / 2), radius, 2f, playerColor, 20, 125, alpha);	
		
		float tickLength = 8f;
		ArcRenderer.drawArcTick(arcTexture, position.x, position.y, arcCenter - (arcWidth / 2), 	true, tickLength, 0f, segmentInc, 2f, playerColor, 40, 75, alpha);
		ArcRenderer.drawArcTick(arcTexture, position.x, position.y, arcCenter + (arcWidth / 2), 	true, tickLength, 0f, segmentInc, 2f, playerColor, 40, 75, alpha);
		
		ArcRenderer.drawArcTick(arcTexture, position.x, position.y, arcCenter - (arcWidth / 2), 	false, 0f, segmentInc, radius - segmentInc, 2f, playerColor, 75, 125, alpha);
		ArcRenderer.drawArcTick(arcTexture, position.x, position.y, arcCenter + (arcWidth / 2), 	false, 0f, segmentInc, radius - segmentInc, 2f, playerColor, 75, 125, alpha);
		
		if (enemyInArc) {
			playerColor = AllyColors.highlightColor;
		}
		// The aim outline keeps the fade and the colour's alpha, lowered further by the pulse below.
		
		int glowAlpha = 200;
		float glowThickness = 3f;
		// pulse and thicken the aim outline while the target can be hit
		if (enemyInArc) {
			// The pulse keeps alpha between half and all of its faded value as the brightness runs
			// from 0 to 1.
			alpha *= 0.5f + 0.5f * fader.getBrightness();
			glowAlpha = 255;
			glowThickness = 5f;
		}
		
		// A wider black band is drawn under each ring first, so the coloured outline drawn on top
		// has a dark edge.
		for (float i = 1f; i < rangeSegments; i++) {
			ArcRenderer.drawArcOutline(arcTexture, position.x, position.y, currAngle, currSpread, i * segmentInc + glowThickness - 2f, glowThickness + 2f, Color.black, glowAlpha, alpha);
		}
		ArcRenderer.drawArcOutline(arcTexture, position.x, position.y, currAngle, currSpread, radius + glowThickness - 2f, glowThickness + 2f, Color.black, glowAlpha, alpha);
		
		for (float i = 1f; i < rangeSegments; i++) {
			ArcRenderer.drawArcOutline(arcTexture, position.x, position.y, currAngle, currSpread, i * segmentInc + glowThickness - 3f, glowThickness, playerColor, glowAlpha, alpha);
		}
		ArcRenderer.drawArcOutline(arcTexture, position.x, position.y, currAngle, currSpread, radius + glowThickness - 3f, glowThickness, playerColor, glowAlpha, alpha);
	}

	/**
	 * True when the weapon's collision class is not one of those listed below and the aim score
	 * against the ship's current target exceeds 0.3. The aim segment runs along the weapon's
	 * current angle for its full range, with its end offset from the ship's location.
	 */
	private boolean canHitTarget(ShipWeapon curr) {
		boolean pointingAtEnemy = false;
		Ship playerShip = weaponGroup.getShip();
		Ship enemyShip = playerShip.getShipTarget();
		
		Vector2f start = curr.getLocation();
		Vector2f aimEnd = Utils.getUnitVector(curr.getCurrAngle());
		aimEnd.scale(curr.getRange());
		Vector2f.add(aimEnd, playerShip.getLocation(), aimEnd);
		
		CollisionClass collisionClass = curr.getProjectileCollisionClass();
		boolean canDamage = true;
		if (collisionClass == CollisionClass.RAY_FIGHTER || 
			collisionClass == CollisionClass.PROJECTILE_FIGHTER || 
			collisionClass == CollisionClass.MISSILE_NO_FF ||
			collisionClass == CollisionClass.PROJECTILE_NO_FF) {
			canDamage = false;
		}
		
		float damage = curr.getSpec().getDerivedStats().getBurstFireDuration();
		float score = AIUtils.getAimScore(playerShip, enemyShip, start, aimEnd, curr.getProjectileSpeed(), damage, curr.getRange());
		if (score > 0.3f) {
			pointingAtEnemy = true;
		}
		
		if (pointingAtEnemy && canDamage) return true;
		
		return false;
	}
	
	/**
	 * IN and OUT are timed fades; FULL and FADED are resting states.
	 */
	private enum FadeState {IN, OUT, FULL, FADED};
}
