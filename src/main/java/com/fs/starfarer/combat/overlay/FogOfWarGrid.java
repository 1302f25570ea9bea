/*
 * Tracks which parts of the combat map the player can see and draws the fog for the war room.
 * Visibility is a grid of 500-unit tiles, shifted by tilesLeft and tilesTop so negative world
 * coordinates land on non-negative indices. updateVisibility rebuilds the grid from the player's
 * ships, and revealAroundPoint both marks tiles and keeps one fading Reveal circle per source.
 * advance ages those circles, renderForWarroom cuts them out of a fog layer, and isVisible reads
 * the grid, clamping to its edges.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.Texture;
import com.fs.graphics.TextureLoader;
import com.fs.graphics.util.Fader;
import com.fs.profiler.Profiler;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.FogOfWarAPI;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatViewport;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.map.CombatMap;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class FogOfWarGrid implements FogOfWarAPI {

	public static final float TILE_SIZE = 500;
	
	private CombatMap combatMap;
	private Texture fogTexture;
	private boolean [][] visibility;
	private int tilesLeft, tilesTop, tilesRight, tilesBottom;
	
	private int playerId;
	
	/**
	 * Keyed by each reveal's source, which is a ship or this grid when fog is off. Insertion order
	 * is the order in which circles are drawn.
	 */
	private Map<Object,Reveal> reveals = new LinkedHashMap<Object, Reveal>();
	
	public FogOfWarGrid(CombatMap map, int playerId) {
		this.combatMap = map;
		this.playerId = playerId;
		// Tile counts on each side of the origin round up. For example, minX -2200 and maxX 2200
		// give tilesLeft 5 and tilesRight 5, a 10-column grid whose column 5 starts at x 0.
		tilesLeft = (int) Math.ceil(-map.getMinX() / TILE_SIZE);
		tilesTop = (int) Math.ceil(-map.getMinY() / TILE_SIZE);
		tilesRight = (int) Math.ceil(map.getMaxX() / TILE_SIZE);
		tilesBottom = (int) Math.ceil(map.getMaxY() / TILE_SIZE);
		visibility = new boolean[tilesLeft + tilesRight][tilesTop + tilesBottom];
		
		fogTexture = TextureLoader.load("graphics/fx/fog_circle2.png");
		
		// With fog of war disabled in settings, every tile starts visible.
		if (StarfarerSettings.getBoolean("fogOfWar")) {
			for (int x = 0; x < tilesLeft + tilesRight; x++) {
				for (int y = 0; y < tilesTop + tilesBottom; y++) {
					visibility[x][y] = false;
				}
			}
		} else {
			for (int x = 0; x < tilesLeft + tilesRight; x++) {
				for (int y = 0; y < tilesTop + tilesBottom; y++) {
					visibility[x][y] = true;
				}
			}
		}
	}

	public void renderForWarroom(CombatViewport viewport, float scaleMult, float brightness) {
		Profiler.begin("Rendering fog of war");
		
		// first pass: write the fog's alpha into the destination alpha channel only
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_ONE, GL11.GL_ZERO);
		GL11.glColorMask(false, false, false, true);
		byte alpha = (byte) (100f);
		GL11.glColor4ub((byte) 0, (byte) 0, (byte) 0, alpha);
		
		CombatMap map = CombatEngine.getInstance().getCombatMap();
		float minX = map.getMinX();
		float minY = map.getMinY();
		float maxX = map.getMaxX();
		float maxY = map.getMaxY();
		
		// The fog quad covers the map bounds truncated toward zero to multiples of 1000. For
		// example, minX -2200 becomes -2000 and maxX 5900 becomes 5000; width and height then get
		// one extra unit.
		float minXFill = (int)(minX / 1000f) * 1000;
		float minYFill = (int)(minY / 1000f) * 1000;
		float maxXFill = (int)(maxX / 1000f) * 1000;
		float maxYFill = (int)(maxY / 1000f) * 1000;
		float widthFill = maxXFill - minXFill;
		float heightFill = maxYFill - minYFill;
		
		float x = minXFill * scaleMult;
		float y = minYFill * scaleMult;
		float width = widthFill * scaleMult;
		float height = heightFill * scaleMult;
		width = width + 1;
		height = height + 1;

		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(x, y);
		GL11.glVertex2f(x, y + height);
		GL11.glVertex2f(x + width, y + height);
		GL11.glVertex2f(x + width, y);
		GL11.glEnd();
		
		// second pass: cut the revealed circles out of the stored alpha
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		fogTexture.bind();
		// Blend ZERO, ONE_MINUS_SRC_ALPHA multiplies the stored alpha by one minus the texture
		// alpha times the reveal's brightness. Each circle therefore lowers the fog alpha, and a
		// fading reveal lets the fog return gradually.
		GL11.glBlendFunc(GL11.GL_ZERO, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		GL11.glBegin(GL11.GL_QUADS);
		for (Reveal r : reveals.values()) {
			alpha = (byte) (255f * r.getBrightness());
			GL11.glColor4ub((byte) 0, (byte) 0, (byte) 0, alpha);
			float circleX = r.x * scaleMult;
			float circleY = r.y * scaleMult;
			// Each quad spans the radius plus 250 on every side, enlarged by 5%. For example,
			// radius 3000 gives 3250 * 2 * 1.05 = 6825 world units across before scaleMult.
			float circleWidth = (r.radius + 250) * 2 * scaleMult * 1.05f;
			float circleHeight = (r.radius + 250) * 2 * scaleMult * 1.05f;
			
			float leftX = circleX - circleWidth / 2f;
			float bottomY = circleY - circleHeight / 2f;
			
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex2f(leftX, bottomY);
			GL11.glTexCoord2f(0, 1);
			GL11.glVertex2f(leftX, bottomY + circleHeight);
			GL11.glTexCoord2f(1, 1);
			GL11.glVertex2f(leftX + circleWidth, bottomY + circleHeight);
			GL11.glTexCoord2f(1, 0);
			GL11.glVertex2f(leftX + circleWidth, bottomY);
		}
		GL11.glEnd();
		
		// third pass: tint the colour channels by the remaining destination alpha
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		// Blend DST_ALPHA, ONE_MINUS_DST_ALPHA mixes the fog colour into the scene in proportion
		// to the alpha left after the cut-outs. The alpha channel is masked, so it is not written.
		GL11.glBlendFunc(GL11.GL_DST_ALPHA, GL11.GL_ONE_MINUS_DST_ALPHA);
		GL11.glColorMask(true, true, true, false);
		
		Color fogColor = StarfarerSettings.getColor("fogOfWarColor");
		GL11.glColor4ub((byte) fogColor.getRed(), (byte) fogColor.getGreen(), (byte) fogColor.getBlue(), (byte) 0);
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glVertex2f(x, y);
		GL11.glVertex2f(x, y + height);
		GL11.glVertex2f(x + width, y + height);
		GL11.glVertex2f(x + width, y);
		GL11.glEnd();
		
		Profiler.end();
	}
	
	public void advance(float amount) {
		// Removals are collected and applied after the loop, because removing from the map while
		// iterating its values would throw ConcurrentModificationException.
		List<Object> toRemove = new ArrayList<Object>();
		for (Reveal r : reveals.values()) {
			// While the engine is paused, only reveals that are fading in keep advancing, so newly
			// revealed areas still appear but existing ones do not fade.
			if (CombatEngine.getInstance().isPaused() && !r.fader.isFadingIn()) {
				r.advance(0);
			} else {
				r.advance(amount);
			}
			if (r.isFinished()) {
				toRemove.add(r.source);
			}
		}
		for (Object o : toRemove) {
			reveals.remove(o);
		}
	}
	
	public void updateVisibility() {
		// The grid is cleared and rebuilt from scratch on each call. The Reveal circles persist
		// and fade out separately once their source stops refreshing them.
		if (StarfarerSettings.getBoolean("fogOfWar")) {
			for (int x = 0; x < visibility.length; x++) {
				for (int y = 0; y < visibility[0].length; y++) {
					visibility[x][y] = false;
				}
			} 
			
			for (Ship s : CombatEngine.getInstance().getObjects().getList(Ship.class)) {
				// Drones, hulks, station modules, ships not owned by playerId, and fighters other
				// than wing leaders give no sight.
				if (s.isDrone() || s.isHulk() || s.isStationModule()) continue;
				if (s.getOwner() != playerId) continue;
				if (s.isFighter() && !s.isWingLeader()) continue;
				
				Vector2f loc = s.getLocation();
				// Sight radius starts at 3000 and is adjusted by the ship's sight radius
				// modifiers.
				float sightRadius = s.getStats().getSightRadiusMod().computeEffective(3000);
				revealAroundPoint(s, loc.x, loc.y, sightRadius);
			}
		} else {
			CombatMap map = CombatEngine.getInstance().getCombatMap();
			// With fog off, a single reveal keyed on this grid sits at the origin with a radius of
			// half the larger map side times 1.41. For example, a 20000 by 16000 map gives 14100.
			revealAroundPoint(this, 0, 0, Math.max(map.getWidth()/2f, map.getHeight()/2f) * 1.41f);
		}
	}
	
	public void revealAroundPoint(Object source, float x, float y, float radius) {
		Reveal r = reveals.get(source);
		// A source that moved more than 100 units on either axis gets a new Reveal, which starts
		// its fade from zero. Smaller moves slide and refresh the existing one.
		if (r == null || (Math.abs(r.x - x) > 100) || (Math.abs(r.y - y) > 100)) {
			reveals.put(source, new Reveal(source, x, y, radius));
		} else {
			r.moveTo(x, y);
			r.radius = radius;
		}

		Vector2f center = new Vector2f(x, y);
		
		// Sample points step 500 units across a square rounded up to whole tiles; for example,
		// radius 3000 gives extent 3000 and 13 by 13 samples. A tile is marked only when its
		// sample point lies within the radius, and this method never clears a marked tile.
		float extent = (float) Math.ceil(radius / TILE_SIZE) * TILE_SIZE;
		
		float minX = center.x - extent;
		float minY = center.y - extent;
		float maxX = center.x + extent;
		float maxY = center.y + extent;
		
		for (float x2 = minX; x2 <= maxX; x2 += TILE_SIZE) {
		    for (float y2 = minY; y2 <= maxY; y2 += TILE_SIZE) {
		    	// Flooring before the offset is added puts x2 -700 in column tilesLeft - 2, the
		    	// tile isVisible reads for it. Samples that fall outside the grid are skipped.
		    	int xInt = (int) Math.floor(x2 / TILE_SIZE);
		    	int yInt = (int) Math.floor(y2 / TILE_SIZE);
		    	
		    	xInt += tilesLeft;
		    	yInt += tilesTop;
		    	if (xInt < 0 || xInt >= visibility.length || yInt < 0 || yInt >= visibility[0].length) continue;
		    	if (visibility[xInt][yInt]) continue;
		    	
		       	Vector2f tileLocation = new Vector2f(x2, y2);
		       	if (Utils.getDistance(tileLocation, center) <= radius) {
		       		visibility[xInt][yInt] = true;
		       	}
		    }
		}
	}
	
	public boolean isVisible(Vector2f loc) {
		return isVisible(loc.x, loc.y);
	}
	
	public boolean isVisible(CombatEntityAPI other) {
		// Ships in the engine's getRecentCornerCheeseTargets list count as visible whatever the
		// grid says.
		if (other instanceof Ship && CombatEngine.getInstance().getRecentCornerCheeseTargets().contains((Ship)other)) {
			return true;
		}
		
		return isVisible(other.getLocation().x, other.getLocation().y);
	}
	
	public boolean isVisible(float x, float y) {
		// The offset is added before truncation, and indices outside the grid are clamped to the
		// nearest edge tile, so points beyond the map report that edge tile's state. For example,
		// with tilesLeft 5, x -2200 gives 5 - 4.4 = 0.6, which is column 0.
		int xInt = (int) (tilesLeft + x / TILE_SIZE);
    	int yInt = (int) (tilesTop + y / TILE_SIZE);
    	
    	if (xInt < 0) xInt = 0;
    	if (xInt >= visibility.length) {
    		xInt = visibility.length - 1;
    	}
    	if (yInt < 0) yInt = 0;
    	if (yInt >= visibility[0].length) {
    		yInt = visibility[0].length - 1;
    	}
		return visibility[xInt][yInt];
	}
	
	/**
	 * One fading circle per source. moveTo restarts its fade-in on each refresh, and advance
	 * removes it from reveals once its fader is faded out.
	 */
	private static class Reveal {
		float x, y;
		float radius;
		final Object source;
		
		private Fader fader = new Fader(0f, 0.25f, 0.5f);
		
		private Reveal(Object source, float x, float y, float radius) {
			this.source = source;
			this.x = x;
			this.y = y;
			this.radius = radius;
			fader.setBounceDown(true);
			fader.fadeIn();
		}
		public boolean isFinished() {
			return fader.isFadedOut();
		}
		
		public void moveTo(float x, float y) {
			this.x = x;
			this.y = y;
			fader.fadeIn();
		}
		public void advance(float amount) {
			fader.advance(amount);
		}
		public float getBrightness() {
			return fader.getBrightness();
		}
	}

	public int getPlayerId() {
		return playerId;
	}
	
}
