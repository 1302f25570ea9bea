/*
 * Checks the noise overlay's brightness fading and noise level, which are driven only by advance
 * calls, and its drawing, which is gated by a global settings flag. The flag is set by writing a
 * one-key JSON file and loading it as the settings, so it holds for the whole process until loaded
 * again. The draw test switches the flag on, and the class hook switches it off again at the end,
 * so other test classes start with static noise disabled.
 */
package com.fs.starfarer.bars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Test;

import com.fs.graphics.TextureLoader;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.testutil.GLContext;

public class NoiseOverlayTest {

	/**
	 * Writes the flag into a temporary JSON file, deleted on JVM exit, and loads it through
	 * StarfarerSettings, replacing the settings that were loaded before.
	 */
	private static void setNoiseEnabled(boolean on) throws Exception {
		File f = File.createTempFile("settings", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), ("{\"enableUIStaticNoise\":" + on + "}").getBytes());
		StarfarerSettings.load(f.getPath());
	}

	@AfterClass
	public static void resetSettings() throws Exception {
		setNoiseEnabled(false);
	}

	/** R06: silent until faded in; fully bright after its fade time, with a noise level of 0.75..1. */
	@Test
	public void testR06_levelAndFading() {
		NoiseOverlay noise = new NoiseOverlay(TextureLoader.load("graphics/missing/noise.png"), 128, 64);
		assertEquals(0f, noise.getNoiseLevel(), 0f);
		assertFalse(noise.isFullyBright());
		// Starts a one-second fade-in, so half a second of advance should give brightness 0.5 and
		// the full second should give full brightness.
		noise.fadeInOver(1f);
		noise.advance(0.5f);
		assertEquals(0.5f, noise.getBrightness(), 1e-4f);
		noise.advance(0.5f);
		assertTrue(noise.isFullyBright());
		assertTrue(noise.getNoiseLevel() >= 0.75f && noise.getNoiseLevel() <= 1f);
		// The fade-out starts from full brightness over 0.5 s, so after 0.25 s the expected
		// brightness is again 0.5.
		noise.fadeOutOver(0.5f);
		noise.advance(0.25f);
		assertEquals(0.5f, noise.getBrightness(), 1e-4f);
	}

	/** R07: drawn only when the setting is on, as a w x h quad at the tint alpha x level x alpha. */
	@Test
	public void testR07_drawStatic() throws Exception {
		GLContext.open();
		NoiseOverlay noise = new NoiseOverlay(TextureLoader.load("graphics/missing/noise.png"), 128, 64);
		noise.fadeInOver(1f);
		noise.advance(1f);
		// The overlay is already fully bright here, so a black pixel can only mean that the
		// disabled setting stopped the draw.
		setNoiseEnabled(false);
		noise.render(10, 10, 1f);
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(50, 40));

		setNoiseEnabled(true);
		noise.render(10, 10, 1f);
		// The expected red value is 255 scaled by the noise level, for example about 204 at level
		// 0.8.
		int expected = (int) (255 * noise.getNoiseLevel());
		assertEquals(expected, GLContext.pixel(11, 11)[0], 2);
		// The quad spans x 10..137 and y 10..73 (10 + 128 by 10 + 64), so (137, 73) is the last
		// pixel inside it and (139, 40) and (50, 75) fall outside.
		assertEquals(expected, GLContext.pixel(137, 73)[0], 2);
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(139, 40));
		assertArrayEquals(new int[] { 0, 0, 0 }, GLContext.pixel(50, 75));
	}
}
