/*
 * Animates recoil for each barrel of a weapon sprite. The sprite is sliced into bands, one per
 * barrel, and each band is drawn shifted by its barrel's recoil. The constructor derives a recoil
 * speed from the refire or burst delay. It also sorts the barrels by offset to give each one a
 * sorted slot, and computes band boundaries as fractions of the sprite. kick, hold, decay, recover
 * and fireBarrel change the recoil array, which render and renderWith then read.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

import com.fs.graphics.Sprite;
import com.fs.starfarer.api.graphics.SpriteAPI;
import com.fs.starfarer.combat.entities.ship.weapons.WeaponUtils;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.WeaponSpec;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class MultiBarrelRecoilTracker {
	
	/**
	 * Current recoil shift per sorted slot.
	 */
	private float[] barrelRecoil;
	/**
	 * Upper boundary of each band as a fraction of the sprite's width; the last one is always 1.
	 */
	private float[] barrelSplits;
	private int barrelCount;
	private float recoilRate;
	private float visualRecoil;
	private WeaponSpec weaponSpec;
	private WeaponSlotSpec slot;
	
	private boolean linked = false;
	private boolean held = false;
	private boolean recovering = false;
	private boolean suspendVisual = false; 
	private float baseCenterY;
	
	private Sprite sprite;
	/**
	 * Maps a barrel index to its slot in the offset-sorted order.
	 */
	private int[] barrelOrder;
	
	public MultiBarrelRecoilTracker(WeaponSlotSpec slot, WeaponSpec weaponSpec) {
		this.weaponSpec = weaponSpec;
		this.slot = slot;
		barrelCount = WeaponUtils.getBarrelCount(slot, weaponSpec);
		linked = weaponSpec.getMode() == WeaponSpec.Mode.LINKED;
		suspendVisual = weaponSpec.hasHint(BaseWeaponSpec.Hint.SUSPEND_RECOIL);
		
		float fullTime = weaponSpec.getRefireDelay();
		if (weaponSpec.getBurstSize() > 1) {
			fullTime = weaponSpec.getBurstDelay();
		}
		
		float visualTime = fullTime * 0.80f;
		// Non-linked barrels take turns, so each gets barrelCount times as long to recover. With a
		// refire of 0.5 and 3 barrels: 0.4 * 3 = 1.2 s, so recoilRate = visualRecoil / 1.2.
		if (!linked) {
			visualTime *= barrelCount;
		}
		
		visualRecoil = weaponSpec.getVisualRecoil();
		recoilRate = visualRecoil / visualTime;
		
		barrelRecoil = new float[barrelCount];
		barrelSplits = new float[barrelCount];
		barrelOrder = new int[barrelCount];
		
		sprite = WeaponUtils.getSprite(slot, weaponSpec);
		
		baseCenterY = sprite.getCenterY();
		// The band fractions are measured against the sprite's width.
		float height = sprite.getWidth();
		List<BarrelSlot> copy = new ArrayList<BarrelSlot>();
		for (int i = 0; i < barrelCount; i++) {
			barrelRecoil[i] = 0f;
			
			BarrelSlot b = new BarrelSlot();
			b.offsetY = WeaponUtils.getBarrelOffset(slot, weaponSpec, i).y;
			b.barrelIndex = i;
			copy.add(b);
		}
		// Sorts by ascending offsetY; Collections.sort is stable, so barrels with equal offsets
		// keep their index order.
		Collections.sort(copy, new Comparator<BarrelSlot>() {
			public int compare(BarrelSlot o1, BarrelSlot o2) {
				return (int) Math.signum(o1.offsetY - o2.offsetY);
			}});
		
		int count = 0;
		for (BarrelSlot b : copy) {
			barrelOrder[b.barrelIndex] = count++;
		}
		
		for (int i = 0; i < barrelCount - 1; i++) {
			// Each split is the midpoint of two neighbouring offsets, shifted by half the height
			// and divided by it. With height 20 and offsets -5 and 5: (5 + 15) / 2 = 10, which
			// gives 0.5.
			barrelSplits[i] = (copy.get(i).offsetY + height /2 + copy.get(i + 1).offsetY + height /2) / 2f;
			barrelSplits[i] /= height;
		}
		// The last band always runs to the sprite edge; with one barrel the loop above does
		// nothing and the whole sprite is one band.
		barrelSplits[barrelCount - 1] = 1f;
	}
	
	public void kick() {
		for (int i = 0; i < barrelCount; i++) {
			// kick overshoots to 1.2 times visualRecoil; decay then brings it down to 0.8 times
			// while recovering.
			barrelRecoil[i] = visualRecoil * 1.2f;
		}
		recovering = true;
	}
	
	public void decay(float dt) {
		if (recovering) {
			boolean allDone = true;
			// While recovering, decay stops at 80% instead of 0. It clears recovering once every
			// barrel sits at that floor; later calls decay to 0 unless held.
			float minRecoil = visualRecoil * 0.8f;
			for (int i = 0; i < barrelCount; i++) {
				barrelRecoil[i] -= recoilRate * dt;
				if (barrelRecoil[i] < minRecoil) {
					barrelRecoil[i] = minRecoil;
				} else {
					allDone = false;
				}
			}
			recovering = !allDone;
			return;
		}
		if (held) return;
		for (int i = 0; i < barrelCount; i++) {
			barrelRecoil[i] -= recoilRate * dt;
			if (barrelRecoil[i] < 0) barrelRecoil[i] = 0;
		}
	}
	
	public void recover(float dt) {
		if (held) return;
		for (int i = 0; i < barrelCount; i++) {
			// Raises recoil back toward visualRecoil, skipping barrels already at or above it.
			if (barrelRecoil[i] >= visualRecoil) continue;
			barrelRecoil[i] += recoilRate * dt;
			if (barrelRecoil[i] > visualRecoil) barrelRecoil[i] = visualRecoil;
		}
	}
	
	public void hold() {
		for (int i = 0; i < barrelCount; i++) {
			// Pins all barrels at 80%; until release, decay no longer takes them toward 0 and
			// recover does nothing.
			barrelRecoil[i] = visualRecoil * 0.8f;
		}
		held = true;
	}
	
	public void release() {
		held = false;
	}
	
	public boolean isHeld() {
		return held;
	}

	public void fireBarrel(int i) {
		// The argument is treated as a barrel index and translated to its sorted slot.
		barrelRecoil[barrelOrder[i]] = visualRecoil;
	}

	public void setColor(Color color) {
		sprite.setColor(color);
	}

	public Sprite getSprite() {
		return sprite;
	}

	public void render(float angle, Vector2f location, float brightness) {
		// weapon sprites point "up" by default
		sprite.setAngle(angle - 90f);
		
		// loop through all the barrels
		// and get the top and bottom UVs for each, and draw them
		
		float prevMin = 0;
		
		for (int i = 0; i < barrelCount; i++) {
			sprite.setAlphaMult(brightness);
			if (!suspendVisual) {
				// Bands are drawn from the lowest split up, but recoil is read in reverse slot
				// order, so band i uses slot barrelCount - i - 1.
				sprite.setCenterY(baseCenterY + barrelRecoil[barrelCount - i - 1]);
			}
			// Draws the region from prevMin to the next split across the full range of the other
			// axis.
			sprite.renderRegionAtCenter(location.x, location.y, prevMin, 
					0f, barrelSplits[i] - prevMin, 1f);
			prevMin = barrelSplits[i];
		}
	}

	
	/**
	 * Same banded draw as render, on a sprite the caller supplies; baseCenterY and the splits
	 * still come from this tracker's own sprite.
	 */
	public void renderWith(SpriteAPI sprite, float angle, Vector2f location, float brightness) {
		// weapon sprites point "up" by default
		sprite.setAngle(angle - 90f);
		
		// loop through all the barrels
		// and get the top and bottom UVs for each, and draw them
		
		float prevMin = 0;
		
		for (int i = 0; i < barrelCount; i++) {
			sprite.setAlphaMult(brightness);
			if (!suspendVisual) {
				sprite.setCenterY(baseCenterY + barrelRecoil[barrelCount - i - 1]);
			}
			sprite.renderRegionAtCenter(location.x, location.y, prevMin, 
					0f, barrelSplits[i] - prevMin, 1f);
			prevMin = barrelSplits[i];
		}
	}
	
	
	private static class BarrelSlot {
		public int barrelIndex;
		public float offsetY;
	}
}
