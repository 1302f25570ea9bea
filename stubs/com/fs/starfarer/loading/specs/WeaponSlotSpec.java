// Stand-in for the game's weapon slot spec: a mount slot for a weapon of a given size.
package com.fs.starfarer.loading.specs;

import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.combat.WeaponAPI.WeaponSize;

public class WeaponSlotSpec extends SlotSpec {
	private WeaponSize size;

	public WeaponSlotSpec(String id, SlotType slotType, WeaponSize size, Vector2f location, float angle, float arc) {
		super(id, slotType, location, angle, arc);
		this.size = size;
	}

	public WeaponSize getSlotSize() { return size; }
}
