// Stand-in for the war room, the battle's tactical map: while shown it draws the battle zoomed out
// under the player's fog, with one marker per battle objective, pings and the selection brackets.
package com.fs.starfarer.combat.overlay;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import java.awt.Color;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class Warroom {

	/** Something the combat view can follow. */
	public static interface Followable {
		Vector2f getLocation();
	}

	private IconManager iconManager = new IconManager();
	private PingManager pingManager = new PingManager();
	private SelectionOverlay selection = new SelectionOverlay(iconManager);
	private boolean showing;
	private float zoom = 0.075f;

	public void addObjective(BattleObjective objective) {
		iconManager.addIcon(objective, new ObjectiveMarker(objective));
	}

	public IconManager getIconManager() { return iconManager; }
	public PingManager getPingManager() { return pingManager; }
	public SelectionOverlay getSelection() { return selection; }
	public float getZoom() { return zoom; }
	public void setZoom(float zoom) { this.zoom = zoom; }
	public boolean isShowing() { return showing; }
	public void show() { showing = true; }
	public void hide() { showing = false; }

	public void advance(float amount) {
		if (!showing) return;
		iconManager.advance(amount);
		pingManager.advance(amount);
		selection.update(amount);
	}

	/** Draws the map centred on the screen of the given size, in screen units. */
	public void render(float width, float height) {
		if (!showing) return;
		GL11.glPushMatrix();
		GL11.glTranslatef(width / 2f, height / 2f, 0);
		FogOfWarGrid fog = CombatEngine.getInstance().getPlayerPOVFog();
		if (fog != null) fog.renderForWarroom(null, zoom, 1f);
		GL11.glColorMask(true, true, true, true);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		// each ship the player can see, as a dot in its side's colour
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glPointSize(6f);
		GL11.glBegin(GL11.GL_POINTS);
		for (Ship ship : CombatEngine.getInstance().getShips()) {
			if (fog != null && !fog.isVisible(ship)) continue;
			Color c = Utils.getFactionColor(ship.getOwner(), false);
			GL11.glColor4ub((byte) c.getRed(), (byte) c.getGreen(), (byte) c.getBlue(), (byte) 255);
			GL11.glVertex2f(ship.getLocation().x * zoom, ship.getLocation().y * zoom);
		}
		GL11.glEnd();
		iconManager.render(zoom, 1f);
		selection.render(zoom, 1f);
		pingManager.render(zoom, 1f, 1f);
		GL11.glPopMatrix();
	}
}
