// Stand-in for the game's weapon helpers: barrel count, barrel offsets and sprite of a weapon in a
// slot.
package com.fs.starfarer.combat.entities.ship.weapons;

import org.lwjgl.util.vector.Vector2f;

import com.fs.graphics.Sprite;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.loading.specs.WeaponSlotSpec;
import com.fs.starfarer.loading.specs.WeaponSpec;

public class WeaponUtils {
	public static int getBarrelCount(WeaponSlotSpec slot, WeaponSpec spec) {
		return Math.max(1, spec.getBarrelOffsets().size());
	}

	public static Vector2f getBarrelOffset(WeaponSlotSpec slot, WeaponSpec spec, int index) {
		if (index < spec.getBarrelOffsets().size()) return spec.getBarrelOffsets().get(index);
		return new Vector2f();
	}

	public static Sprite getSprite(WeaponSlotSpec slot, WeaponSpec spec) {
		return new Sprite(TextureLoader.getTexture(spec.getSpriteName()));
	}
}
