// Stand-in for the game's emitter factory: builds short animations that spray particles into a
// particle group.
package com.fs.starfarer.combat.entities;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.anim.BaseAnimation;
import com.fs.graphics.particle.BaseParticle;
import com.fs.graphics.particle.DynamicParticleGroup;

public class EmitterFactory {

	/**
	 * An animation that, on its first advance, puts count particles at loc moving outward at random.
	 */
	public static BaseAnimation createImpactEmitter(final Vector2f loc, final DynamicParticleGroup group, final int count) {
		final Vector2f at = new Vector2f(loc);
		BaseAnimation anim = new BaseAnimation() {
			private boolean emitted = false;
			@Override
			public void advance(float amount) {
				super.advance(amount);
				if (emitted || group == null) return;
				emitted = true;
				for (int i = 0; i < count; i++) {
					BaseParticle p = new ImpactParticle();
					double a = Math.random() * Math.PI * 2;
					float speed = 50f + (float) Math.random() * 100f;
					p.setPos(at.x, at.y);
					p.setVel((float) Math.cos(a) * speed, (float) Math.sin(a) * speed);
					p.setMaxAge(0.5f + (float) Math.random() * 0.5f);
					group.add(p);
				}
			}
		};
		anim.setDuration(0.1f);
		return anim;
	}

	private static class ImpactParticle extends BaseParticle {
		ImpactParticle() {
			color = new Color(255, 200, 150, 255);
			size = 3f;
		}
	}
}
