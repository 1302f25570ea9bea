/*
 * Checks Cloud density exchange on a CloudGrid, the limits on life and density, CellCoord equality
 * and hashing, and that renderScaled emits one scaled quad.
 */
package com.fs.starfarer.combat.entities.terrain;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.opengl.GL11;

import com.fs.starfarer.testutil.GLContext;

public class CloudTest {

	@Test
	public void testE27_densityFlowsToTheThinnestNeighbour() {
		CloudGrid grid = new CloudGrid();
		Cloud a = new Cloud(0f, 0f);
		a.setDensity(0.3f);
		Cloud b = new Cloud(0f, 0f);
		b.setDensity(0.1f);
		Cloud c = new Cloud(0f, 0f);
		c.setDensity(0.7f);
		grid.putCloud(0, 0, a);
		grid.putCloud(1, 1, b);
		grid.putCloud(2, 1, c);
		Cloud cloud = new Cloud(1, 0, 0f, 0f, 1f, Cloud.CloudType.FLUX_CAUSED, grid);
		// Of the three placed clouds, b at (1, 1) has the lowest density, 0.1, so it is picked; a
		// cell with no clouds nearby gets null.
		assertSame(b, cloud.getNeighbor());
		assertNull(new Cloud(10, 10, 0f, 0f, 1f, Cloud.CloudType.PERMANENT, grid).getNeighbor());

		cloud.setDensity(0.05f);
		cloud.transferDensity(c, 0.4f);
		// Only the 0.05 the cloud holds moves, so it ends at zero and c at 0.7 + 0.05 = 0.75.
		assertEquals(0f, cloud.getDensity(), 0f);
		assertEquals(0.75f, c.getDensity(), 1e-6);
		c.transferDensity(a, 4f);
		// Density is capped at 1 even when more is sent.
		assertEquals(1f, a.getDensity(), 0f);
		cloud.addDensity(250f);
		assertEquals(0.5f, cloud.getDensity(), 1e-6);
		cloud.addLife(5f);
		// Life is capped at 1, and bringing it to zero makes the cloud dead.
		assertEquals(1f, cloud.getLife(), 0f);
		cloud.addLife(-1f);
		assertTrue(cloud.isDead());
		assertEquals(1056, new Cloud.CellCoord(3, 2).hashCode());
		assertEquals(new Cloud.CellCoord(3, 2), new Cloud.CellCoord(3, 2));
		assertFalse(new Cloud.CellCoord(3, 2).equals(new Cloud.CellCoord(3, 1)));
	}

	@Test
	public void testE28_drawsAScaledQuad() {
		GLContext.open();
		Cloud cloud = new Cloud(200f, 200f);
		GL11.glBegin(GL11.GL_QUADS);
		// 875 * 0.25 wide, centred at (50, 50)
		cloud.renderScaled(0.25f);
		GL11.glEnd();
		// 875 × 0.25 / 2 ≈ 109, so the quad spans about -59 to 159: x = 150 is inside and x = 165
		// is past its right edge.
		assertArrayEquals(new int[] {255, 255, 255}, GLContext.pixel(150, 150));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(165, 50));
	}
}
