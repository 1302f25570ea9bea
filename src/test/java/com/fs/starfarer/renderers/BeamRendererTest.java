package com.fs.starfarer.renderers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.TextureLoader;
import com.fs.starfarer.testutil.GLContext;

public class BeamRendererTest {

	/** R19: textures by style, both phases start at 1 and scroll by velocity/128 (the core by its ratio), wrapping below 0. */
	@Test
	public void testR19_beamStateScrolling() {
		BeamRenderer.BeamState s = new BeamRenderer.BeamState(BeamRenderer.BeamStyle.CHUNKY);
		assertSame(TextureLoader.load("graphics/fx/beam_chunky_fringe.png"), s.getFringeTexture());
		assertSame(TextureLoader.load("graphics/fx/beam_chunky_core.png"), s.getCoreTexture());
		s.scroll(0.5f, 64);
		assertEquals(0.75f, s.getFringeOffset(), 1e-6f);
		assertEquals(0.75f, s.getCoreOffset(), 1e-6f);

		BeamRenderer.BeamState r = new BeamRenderer.BeamState(BeamRenderer.BeamStyle.ROUGH);
		assertSame(TextureLoader.load("graphics/fx/beamcore.png"), r.getCoreTexture());
		r.scrollWithRatio(0.5f, 64, 0.5f);
		assertEquals(0.75f, r.getFringeOffset(), 1e-6f);
		assertEquals(0.875f, r.getCoreOffset(), 1e-6f);
		r.scroll(2, 128);
		assertEquals(0.75f, r.getFringeOffset(), 1e-6f);
		assertEquals(0.875f, r.getCoreOffset(), 1e-6f);
		r.randomizeFringeOffset();
		assertTrue(r.getFringeOffset() >= 0 && r.getFringeOffset() < 1);
		assertEquals(0.875f, r.getCoreOffset(), 1e-6f);
	}

	private static final Color FRINGE = Color.red;
	private static final Color CORE = new Color(0, 255, 0, 200);

	/** R20: brightness 0.5 squares to alpha 63 (core 63 x 200/255 = 49) over the inset body; flipped fades in from the start; the fan tapers; a zero-length beam draws nothing. */
	@Test
	public void testR20_drawBeams() {
		BeamRenderer.BeamState s = new BeamRenderer.BeamState("graphics/missing/f.png", "graphics/missing/c.png");
		Vector2f start = new Vector2f(20, 128), end = new Vector2f(220, 128);

		GLContext.open();
		BeamRenderer.drawBeam(s, FRINGE, CORE, false, start, end, 30, 1, 0.5f);
		assertArrayEquals(new int[] { 63, 49, 0 }, GLContext.pixel(120, 128));
		assertArrayEquals(new int[] { 63, 49, 0 }, GLContext.pixel(120, 142));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(120, 144));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(9, 128)); // caps end 10 before the start
		assertTrue(GLContext.pixel(232, 128)[0] > 0); // fringe cap reaches 20 past the end
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(241, 128));

		GLContext.open();
		BeamRenderer.drawBeamFlipped(s, FRINGE, CORE, false, start, end, 30, 1, 0.5f, true);
		int[] near = GLContext.pixel(31, 128), far = GLContext.pixel(213, 128);
		assertTrue(near[0] < 5 && near[1] < 5);
		assertEquals(62, far[0], 2);
		assertEquals(48, far[1], 2);

		GLContext.open();
		BeamRenderer.drawBeamFan(s, FRINGE, CORE, false, start, end, 30, 1, 0.5f);
		assertArrayEquals(new int[] { 63, 63, 0 }, GLContext.pixel(120, 128));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(120, 141)); // about 11 wide there
		assertTrue(GLContext.pixel(240, 128)[0] > 0); // fringe tip 25 past the end
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(246, 128));

		GLContext.open();
		BeamRenderer.drawBeam(s, FRINGE, CORE, false, start, new Vector2f(start), 30, 1, 0.5f);
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(20, 128));
	}

	/** R19: the fringe is drawn at its own offset: a half-turn of the fringe alone swaps its lit and clear stripes (the body's u runs from the offset at x 30 by 180/128 over 185 px). */
	@Test
	public void testR19_eachLayerScrollsByItsOwnOffset() throws Exception {
		BufferedImage stripes = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		stripes.setRGB(0, 0, 0xffffffff);
		File f = File.createTempFile("stripes", ".png");
		f.deleteOnExit();
		ImageIO.write(stripes, "png", f);
		BeamRenderer.BeamState s = new BeamRenderer.BeamState(f.getPath(), "graphics/missing/c.png");
		Vector2f start = new Vector2f(20, 128), end = new Vector2f(220, 128);
		Color clearCore = new Color(0, 255, 0, 0);

		GLContext.open();
		BeamRenderer.drawBeam(s, FRINGE, clearCore, false, start, end, 30, 1, 1f);
		assertTrue(GLContext.pixel(63, 128)[0] > 200);
		assertTrue(GLContext.pixel(129, 128)[0] < 20);
		s.scrollWithRatio(0.5f, 128, 0f);
		GLContext.open();
		BeamRenderer.drawBeam(s, FRINGE, clearCore, false, start, end, 30, 1, 1f);
		assertTrue(GLContext.pixel(63, 128)[0] < 20);
		assertTrue(GLContext.pixel(129, 128)[0] > 200);
	}
}
