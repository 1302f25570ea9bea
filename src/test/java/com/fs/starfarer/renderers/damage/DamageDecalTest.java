package com.fs.starfarer.renderers.damage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import com.fs.graphics.QuadBatch;
import com.fs.graphics.TextureLoader;

public class DamageDecalTest {

	private static final QuadBatch BATCH = new QuadBatch(TextureLoader.load("graphics/missing/decals.png"), 10);

	private static DamageDecal decal(DamageDecal.DecalType type) {
		return new DamageDecal(BATCH.addQuad(), BATCH.addQuad(), type, 1f, -25, 5, 3, 5, 20);
	}

	/** R26: the type picks the atlas row (HOLES row 2) on both quads; size 20 gives 40..60; copyFrom copies the quads' state and marks them dirty. */
	@Test
	public void testR26_setUpAndCopy() {
		DamageDecal holes = decal(DamageDecal.DecalType.HOLES);
		QuadBatch.Quad s = holes.getSprite(), o = holes.getOverlay();
		assertEquals(0.375f, s.getTexY(), 1e-6f);
		assertTrue(s.getTexX() == 0f || s.getTexX() == 0.1875f);
		assertEquals(0.1875f, s.getTexWidth(), 1e-6f);
		assertEquals(s.getTexX(), o.getTexX(), 0f);
		assertTrue(s.getWidth() >= 40 && s.getWidth() <= 60);
		assertEquals(s.getWidth(), o.getHeight(), 0f);
		assertEquals(-25f, s.getX(), 0f);
		assertEquals(holes.getAngle(), s.getAngle(), 0f);

		DamageDecal copy = decal(DamageDecal.DecalType.BURNS);
		copy.getSprite().setDirty(false);
		copy.getOverlay().setDirty(false);
		copy.copyFrom(holes);
		assertEquals(0.375f, copy.getSprite().getTexY(), 1e-6f);
		assertEquals(s.getAngle(), copy.getOverlay().getAngle(), 0f);
		assertEquals(s.getWidth(), copy.getSprite().getWidth(), 0f);
		assertEquals(holes.getAngle(), copy.getAngle(), 0f);
		assertTrue(copy.getSprite().isDirty() && copy.getOverlay().isDirty());
	}

	/** R27: heat (x2.5, capped at 255) cools 20/s only after a frame with no new heat; render pushes damage to sprite alpha and heat to the overlay colour. */
	@Test
	public void testR27_heatAndDamage() {
		DamageDecal d = decal(DamageDecal.DecalType.CRACKS);
		// spacebar level 2 keeps the flicker phase (and pulse) at 0, so the overlay shows heat x 0.9
		d.addHeat(40);
		d.render(1f);
		assertEquals(90, d.getOverlay().getColor().getAlpha());
		d.update(1, 2, null);
		d.render(1f);
		assertEquals(90, d.getOverlay().getColor().getAlpha());
		d.update(1, 2, null);
		d.render(1f);
		assertEquals(72, d.getOverlay().getColor().getAlpha());
		d.addHeat(200);
		d.render(1f);
		assertEquals(229, d.getOverlay().getColor().getAlpha());

		d.setHeat(200);
		d.setDamage(0.4f);
		d.render(1f);
		assertEquals(0.6f, d.getSprite().getAlpha(), 1e-6f);
		assertEquals(new Color(255, 116, 45, 180), d.getOverlay().getColor()); // 180 x 0.65f truncates to 116
		d.getSprite().setDirty(false);
		d.render(1f);
		assertFalse(d.getSprite().isDirty());
	}
}
