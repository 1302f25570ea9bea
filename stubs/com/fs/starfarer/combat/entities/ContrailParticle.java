// Stand-in for the game's contrail particle: a glow particle that changes from its start width to
// its end width over its life.
package com.fs.starfarer.combat.entities;

import java.awt.Color;

import com.fs.graphics.particle.BaseParticle;
import com.fs.starfarer.loading.specs.EngineSlot;

public class ContrailParticle extends BaseParticle {
	private final float width;
	private final float endWidth;
	private final EngineSlot.BlendMode mode;

	public ContrailParticle(Color color, float width, float endWidth, EngineSlot.BlendMode mode) {
		this.color = color;
		this.width = width;
		this.endWidth = endWidth;
		this.mode = mode;
		this.size = width;
	}

	public EngineSlot.BlendMode getMode() { return mode; }

	@Override
	public void advance(float amount) {
		super.advance(amount);
		float f = maxAge > 0 ? Math.min(1f, age / maxAge) : 1f;
		size = width + (endWidth - width) * f;
	}
}
