// Stand-in for the game's system slot spec: a hull mount used by a ship system's own weapons.
package com.fs.starfarer.loading.specs;

import org.lwjgl.util.vector.Vector2f;

public class SystemSlot extends SlotSpec {
	public SystemSlot(String id, Vector2f location, float angle, float arc) {
		super(id, SlotType.HIDDEN, location, angle, arc);
	}
}
