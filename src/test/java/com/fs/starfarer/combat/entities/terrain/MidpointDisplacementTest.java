/*
 * Checks MidpointDisplacement.generate. A fresh 2×2 map is flat at 0.5, and a supplied map is
 * filled in place, returned and rescaled to 0..1. A 5×5 map spans exactly 0 to 1 with matching
 * corners, and a centre cell takes the mean of its two pairs.
 */
package com.fs.starfarer.combat.entities.terrain;

import static org.junit.Assert.*;

import org.junit.Test;

public class MidpointDisplacementTest {

	@Test
	public void testE26_generate() {
		float[][] flat = MidpointDisplacement.generate(2, 0.5f, 0.5f, null);
		assertArrayEquals(new float[] {0.5f, 0.5f}, flat[0], 0f);
		assertArrayEquals(new float[] {0.5f, 0.5f}, flat[1], 0f);

		float[][] base = {{0, 1}, {2, 3}};
		assertSame(base, MidpointDisplacement.generate(2, 0.5f, 0.5f, base));
		// Values 0..3 are rescaled by dividing by their range of 3.
		assertArrayEquals(new float[] {0, 1 / 3f}, base[0], 1e-6f);
		assertArrayEquals(new float[] {2 / 3f, 1}, base[1], 1e-6f);

		float[][] map = MidpointDisplacement.generate(5, 0.5f, 0.5f, null);
		float min = 1, max = 0;
		for (float[] row : map) {
			for (float v : row) {
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
		}
		assertEquals(0f, min, 0f);
		assertEquals(1f, max, 0f);
		assertEquals(map[0][0], map[4][4], 0f);
	}

	@Test
	public void testE26_centreAveragesBothPairs() {
		// vertical pair (1,0)/(1,2) at 100, horizontal pair (0,1)/(2,1) at 0, no random offset
		float[][] base = {{0, 0, 0}, {100, -1, 100}, {0, 0, 0}};
		MidpointDisplacement.generate(3, 0, 0, base);
		// The centre becomes (100 + 100 + 0 + 0) / 4 = 50, and rescaling with min 0 and max 100
		// gives 0.5; its starting value of -1 is overwritten.
		assertEquals(0.5f, base[1][1], 1e-6f);
	}
}
