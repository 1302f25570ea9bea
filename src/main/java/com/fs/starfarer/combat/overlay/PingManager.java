/*
 * Keeps short-lived ping markers for the war-room map. New pings go to the front of a list;
 * advance counts each ping's 1.25 seconds down and drops expired ones. render draws every
 * remaining ping at its map position, fading it near the end of its life. A ping is built either
 * from a colour and a point or from a TaskOrder, whose type picks the colour and whose target
 * supplies the position.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.Sprite;
import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.entities.Ship;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.util.vector.ReadableVector2f;
import org.lwjgl.util.vector.Vector2f;

public class PingManager {

	private static final float TIME_SCALE = 1f;
	
	private List<Ping> pings = new LinkedList<Ping>();
	
	public PingManager() {

	}
	
	
	public void advance(float amount) {
		Iterator<Ping> iter = pings.iterator();
		// TIME_SCALE is 1, so elapsed time is used unchanged.
		amount /= TIME_SCALE;
		while (iter.hasNext()) {
			Ping p = iter.next();
			p.advance(amount);
			if (p.isExpired()) {
				// Removing through the iterator keeps the loop valid while the list shrinks.
				iter.remove();
			}
		}
	}
	
	public void render(float mapScale, float zoom, float alpha) {
		if (pings.isEmpty()) return;

	
		// Pings are drawn front to back, so the newest is drawn first and older ones land on top
		// of it.
		for (Ping p : pings) {
			p.render(mapScale, zoom, alpha);
		}
		
	}
	
	public void addPing(Color color, Vector2f pos) {
		pings.add(0, new Ping(color, pos));
	}
	
	public void addPing(TaskOrder order) {
		pings.add(0, new Ping(order));
	}
	
	public void addShipTarget(Ship target) {
		Ship ship = CombatEngine.getInstance().getPlayerShip();
		TaskOrder order = new TaskOrder(TaskOrder.TaskType.ESCORT_TARGET, target);
		// Targets on the player ship's side get an escort ping, and any other owner gets an attack
		// ping.
		if (target.getOwner() != ship.getOwner()) {
			order = new TaskOrder(TaskOrder.TaskType.ATTACK_TARGET, target);
		}
		addPing(order);
	}
	
	private class Ping {
		private Color color;
		private float timeLeft = 1.25f;
		private Sprite sprite;
		private ReadableVector2f position;
		private float size = 64;
		
		private Ping(TaskOrder order) {
			timeLeft = 1.25f;
			sprite = new Sprite("graphics/warroom/map_ping.png");
			sprite.setSize(64f, 64f);
			
			TaskOrder.TaskType taskType = order.getTaskType();
			// Attack orders are red, escort-type and return-to-carrier orders are green, and
			// everything else is blue.
			if (taskType == TaskOrder.TaskType.ATTACK_TARGET) {
				color = new Color(255, 0, 0);
			} else if (taskType == TaskOrder.TaskType.ESCORT_TARGET ||
					   taskType == TaskOrder.TaskType.RETURN_TO_CARRIER ||
					   taskType == TaskOrder.TaskType.CLOSE_ESCORT_TARGET
			) {
				color = new Color(0, 255, 0);
			} else {
				color = new Color(50, 150, 255);
			}
			if (
					taskType == TaskOrder.TaskType.ATTACK_TARGET ||
					taskType == TaskOrder.TaskType.ESCORT_TARGET ||
					taskType == TaskOrder.TaskType.RETURN_TO_CARRIER ||
					taskType == TaskOrder.TaskType.CLOSE_ESCORT_TARGET
				) {
				// Ship-targeted orders take the ship's location. For every other type the target
				// must be a ReadableVector2f, or the cast below throws ClassCastException.
				position = ((Ship) order.getTarget()).getLocation();
			} else {
				position = (ReadableVector2f) order.getTarget();
			}
			sprite.setColor(color);
		}
		
		public Ping(Color color, Vector2f position) {
			this.timeLeft = 1.25f;
			this.sprite = new Sprite("graphics/warroom/map_ping.png");
			sprite.setSize(64f, 64f);
			this.color = color;
			this.position = position;
			sprite.setColor(color);
		}
		
		public void advance(float amount) {
			timeLeft -= amount;
		}
		
		public void render(float mapScale, float zoom, float alpha) {
			sprite.setSize(size / zoom, size / zoom);
			// The caller's alpha is multiplied by the remaining time and capped at 1. For example,
			// alpha 1 gives full strength until one second remains, then 0.5 with half a second
			// left.
			sprite.setAlphaMult(Math.min(1, timeLeft * alpha));
			sprite.renderAtCenter(position.getX() * mapScale, position.getY() * mapScale);
		}
		
		public boolean isExpired() {
			if (timeLeft <= 0) {
				return true;
			}
			return false;
		}
	}
	
}
