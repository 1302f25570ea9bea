// Stand-in for the war room's ship icon: one ship in play (for a wing, one of its ships) on the map,
// drawn as a dot in its side's colour where the player's fog of war shows it.
package com.fs.starfarer.combat.overlay;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import java.awt.Color;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class ShipIcon extends BaseMapEntity {

	private Ship ship;

	public ShipIcon(Ship ship) {
		this.ship = ship;
		getFader().forceIn();
		setVisible(true);
	}

	public Object getEntity() { return ship; }
	public Vector2f getLocation() { return ship.getLocation(); }
	public int getOwner() { return ship.getOwner(); }
	public float computeScreenRadius(float zoom) { return 8f; }

	/** Only where the player's fog of war shows the ship. */
	@Override
	public boolean isSelectable() {
		FogOfWarGrid fog = CombatEngine.getInstance().getPlayerPOVFog();
		return fog == null || fog.isVisible(ship);
	}

	public void renderBackdrop(boolean reduced, float zoom, float alpha) {
	}

	public void renderIcon(boolean reduced, float zoom, float alpha) {
		if (!isSelectable()) return;
		Color c = Utils.getFactionColor(ship.getOwner(), false);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glPointSize(6f);
		GL11.glColor4ub((byte) c.getRed(), (byte) c.getGreen(), (byte) c.getBlue(), (byte) (255 * alpha));
		GL11.glBegin(GL11.GL_POINTS);
		GL11.glVertex2f(ship.getLocation().x * zoom, ship.getLocation().y * zoom);
		GL11.glEnd();
	}

	public void renderLabel(boolean reduced, float zoom, float alpha) {
	}
}
