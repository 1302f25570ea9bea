package com.fs.starfarer.renderers.damage;

import static org.junit.Assert.*;

import org.junit.Test;

public class SparkTest {

	@Test
	public void testR21_flicker() {
		Spark s = new Spark();
		float alpha = s.getEffectiveAlpha();
		assertTrue(alpha >= 0.5f && alpha <= 1f);
		assertTrue(s.getAngle() >= 0f && s.getAngle() < 360f);
		assertFalse(s.update(0.01f));
		assertEquals(alpha, s.getEffectiveAlpha(), 0f);
		assertTrue(s.update(0.3f));
		assertTrue(s.getEffectiveAlpha() >= 0.5f && s.getEffectiveAlpha() <= 1f);
		// past the first fifth of a life of at least 0.0625 s the alpha fades
		float before = s.getEffectiveAlpha();
		assertFalse(s.update(0.05f));
		assertTrue(s.getEffectiveAlpha() < before);
	}
}
