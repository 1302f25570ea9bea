/*
 * Checks BeamEffectManager's beam list over a beam's life: merging nearby beams, adding separate
 * ones, dropping finished ones while advancing, and not storing beams while they are disabled in
 * settings. The private list is read through reflection, and settings are swapped by writing and
 * loading a temporary JSON file.
 */
package com.fs.starfarer.renderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.settings.StarfarerSettings;

public class BeamEffectManagerTest {

	@SuppressWarnings("unchecked")
	private static List<BeamEffect> beams(BeamEffectManager m) throws Exception {
		// Reads the private "beams" field so the test can count the stored beams and edit them.
		Field f = BeamEffectManager.class.getDeclaredField("beams");
		f.setAccessible(true);
		return (List<BeamEffect>) f.get(m);
	}

	private static void beamsEnabled(boolean on) throws Exception {
		File f = File.createTempFile("settings", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), ("{\"beamsEnabled\":" + on + "}").getBytes());
		// Loading replaces the global settings, so the last step of the test turns beams back on.
		StarfarerSettings.load(f.getPath());
	}

	/** R12: a beam within 75 of an active one of the same entity and Color object merges into it; others add; finished ones drop; disabled beams are not kept. */
	@Test
	public void testR12_effectLifecycle() throws Exception {
		BeamEffectManager m = new BeamEffectManager();
		Ship e = new Ship(), s = new Ship();
		Color c = new Color(255, 0, 0);
		m.addOrMergeBeam(0, 0, 100, 5, c, e, s);
		// This beam is 50 units from the first, so it merges, taking the new length 200 and width
		// 7.
		m.addOrMergeBeam(50, 0, 200, 7, c, e, s);
		assertEquals(1, beams(m).size());
		assertEquals(200f, beams(m).get(0).getLength(), 0f);
		assertEquals(7f, beams(m).get(0).getWidth(), 0f);
		m.addOrMergeBeam(100, 0, 100, 5, c, e, s);
		m.addOrMergeBeam(0, 0, 0, 5, c, e, s);
		// An equal Color held in a different object does not merge, so it adds a beam.
		m.addOrMergeBeam(0, 0, 100, 5, new Color(255, 0, 0), e, s);
		assertEquals(3, beams(m).size());
		assertTrue(m.hasEffectType(e));
		// Effects are tracked by the first ship argument, not the second.
		assertFalse(m.hasEffectType(s));

		beamsEnabled(true);
		Ship other = new Ship();
		m.addBeam(0, 0, "graphics/fx/beamcore.png", 50, c, other, s);
		m.advance(0.2f);
		// Index 3 is the beam added for other, right after the three beams for e.
		beams(m).get(3).setLength(50); // keep the added one alive
		m.advance(0.2f);
		// After two 0.2 steps only that beam remains, and e no longer has any effect.
		assertEquals(1, beams(m).size());
		assertFalse(m.hasEffectType(e));
		assertTrue(m.hasEffectType(other));

		beamsEnabled(false);
		try {
			BeamEffectManager off = new BeamEffectManager();
			// With beams disabled, addBeam still returns an effect but does not store it.
			assertNotNull(off.addBeam(0, 0, "graphics/fx/beamcore.png", 50, c, other, s));
			assertEquals(0, beams(off).size());
			assertFalse(off.hasEffectType(other));
		} finally {
			beamsEnabled(true);
		}
	}
}
