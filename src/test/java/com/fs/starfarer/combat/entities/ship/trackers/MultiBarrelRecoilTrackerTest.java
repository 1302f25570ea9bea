/*
 * Builds a two-barrel weapon tracker and reads its private recoil state by reflection. It checks
 * how barrel bands are laid out, how recoil is kicked, decayed, held and recovered, and how each
 * barrel's band is drawn shifted by its own recoil. The barrelRecoil array is fetched once and
 * asserted after later calls, so the tracker must update that same array in place.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;
import com.fs.starfarer.loading.specs.SlotSpec;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;
import com.fs.starfarer.loading.specs.WeaponSpec;
import com.fs.starfarer.testutil.GLContext;

public class MultiBarrelRecoilTrackerTest {

	/**
	 * Gives the weapon barrels at y -5 and +5 with a 0.5 s refire delay and a visual recoil of 4;
	 * callers vary only the firing mode.
	 */
	private static MultiBarrelRecoilTracker tracker(WeaponSpec.Mode mode) {
		WeaponSpec spec = new WeaponSpec("twin");
		spec.getBarrelOffsets().add(new Vector2f(0, -5));
		spec.getBarrelOffsets().add(new Vector2f(0, 5));
		spec.setRefireDelay(0.5f);
		spec.setVisualRecoil(4f);
		spec.setMode(mode);
		return new MultiBarrelRecoilTracker(new WeaponSlotSpec("s", SlotSpec.SlotType.TURRET, WeaponSize.SMALL, new Vector2f(), 0f, 90f), spec);
	}

	/**
	 * Looks only at fields declared on MultiBarrelRecoilTracker itself, because getDeclaredField
	 * does not search superclasses.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = MultiBarrelRecoilTracker.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void testE21_barrelLayoutAndRecoilAnimation() throws Exception {
		MultiBarrelRecoilTracker t = tracker(WeaponSpec.Mode.ALTERNATING);
		assertEquals(5f, (Float) field(t, "recoilRate"), 1e-5);
		// Two barrels split the sprite into halves ending at 0.5 and 1, and LINKED mode gives
		// twice the ALTERNATING recoilRate.
		assertArrayEquals(new float[] {0.5f, 1f}, (float[]) field(t, "barrelSplits"), 1e-6f);
		assertEquals(10f, (Float) field(tracker(WeaponSpec.Mode.LINKED), "recoilRate"), 1e-5);

		float[] recoil = (float[]) field(t, "barrelRecoil");
		t.kick();
		assertArrayEquals(new float[] {4.8f, 4.8f}, recoil, 1e-5f);
		t.decay(0.1f);
		assertEquals(4.3f, recoil[0], 1e-5);
		t.decay(0.5f);
		assertEquals(3.2f, recoil[0], 1e-5);
		t.decay(0.2f);
		assertEquals(2.2f, recoil[0], 1e-5);
		// While held, the decay and recover steps that follow leave barrel 1 at 3.2 rather than
		// driving it to zero.
		t.hold();
		t.decay(1f);
		t.recover(1f);
		assertEquals(3.2f, recoil[1], 1e-5);
		t.release();
		t.decay(1f);
		// After release, a long decay stops at zero instead of going negative.
		assertEquals(0f, recoil[0], 0f);
		t.recover(0.1f);
		assertEquals(0.5f, recoil[0], 1e-5);
		t.fireBarrel(1);
		// fireBarrel puts barrel 1 at the spec's visual recoil of 4.
		assertEquals(4f, recoil[1], 0f);
	}

	@Test
	public void testE22_drawsEachBarrelBandShiftedByItsRecoil() {
		// Opens a GL context so that render draws into a framebuffer GLContext.pixel can read
		// back.
		GLContext.open();
		MultiBarrelRecoilTracker t = tracker(WeaponSpec.Mode.ALTERNATING);
		t.fireBarrel(1);
		// the sprite is a blank 64x64; band 0 (left half) is lifted by barrel 1's recoil of 4
		t.render(90f, new Vector2f(128, 128), 1f);
		assertArrayEquals(new int[] {255, 255, 255}, GLContext.pixel(110, 94));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(150, 94));
		assertArrayEquals(new int[] {255, 255, 255}, GLContext.pixel(150, 158));
		assertArrayEquals(new int[] {0, 0, 0}, GLContext.pixel(110, 158));
	}
}
