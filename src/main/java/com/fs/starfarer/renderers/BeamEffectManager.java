/*
 * Keeps the live beam effects, updates and draws them, and drops each one once it is finished. A
 * per-entity count rises when an effect is added and falls when one is removed, so hasEffectType
 * can answer without scanning the list.
 */
package com.fs.starfarer.renderers;

import com.fs.starfarer.combat.entities.CombatEntity;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class BeamEffectManager {
	private List<BeamEffect> beams = new LinkedList<BeamEffect>();
	private HashMap<CombatEntity, Integer> effectCounts = new HashMap<CombatEntity, Integer>();
	
	
	/**
	 * The iterator's remove drops finished effects while the list is being walked, and each
	 * removal also lowers that entity's count.
	 */
	public void advance(float amount) {
		Iterator<BeamEffect> iter = beams.iterator();
		while (iter.hasNext()) {
			BeamEffect curr = iter.next();
			curr.update(amount);
			if (curr.isFinished()) {
				decrementCount(curr.getEntity());
				iter.remove();
			}
		}
	}
	
	public void render(float alphaMult) {
		for (BeamEffect curr : beams) {
			curr.render(alphaMult);
		}
	}
	
	public void addOrMergeBeam(float x, float y, float length, float width, Color color, CombatEntity entity, CombatEntity source) {		
		if (length <= 0) return;
		
		// Finds the nearest active effect for the same entity with the same Color object. Colours
		// are compared by reference, so equal values held in different objects never merge.
		BeamEffect closest = null;
		float minDist = Float.MAX_VALUE;
		for (BeamEffect curr : beams) {
			if (!curr.isActive()) continue;
			if (curr.getEntity() != entity) continue;
			if (curr.getColor() != color) continue;
			
			float dist = Utils.getDistance(new Vector2f(x, y), curr.getPosition());
			if (dist < minDist) {
				closest = curr;
				minDist = dist;
			}
		}
		float maxDist = 75f;
		// Within 75 units the existing effect is updated in place and the count is left unchanged;
		// otherwise a new effect is tracked and counted.
		if (closest != null && minDist < maxDist) {
			closest.setLength(length);
			closest.setWidth(width);
		} else {
			BeamEffect fx = new BeamEffect(x, y, length, color);
			fx.setWidth(width);
			fx.setEntity(entity);
			incrementCount(entity);
			fx.setTarget(source);
			beams.add(fx);
		}
	}
	
	public BeamEffect addBeam(float x, float y, String spritePath, float length, Color color, CombatEntity entity, CombatEntity source) {		
		BeamEffect fx = new BeamEffect(x, y, spritePath, color, length);
		// With beams disabled the effect is still returned, but it is never tracked, advanced or
		// drawn here.
		if (!StarfarerSettings.areBeamsEnabled()) return fx; 
		
		fx.setEntity(entity);
		fx.setTarget(source);
		
		beams.add(fx);
		incrementCount(entity);
		return fx;
	}	
	
	private void incrementCount(CombatEntity entity) {
		Integer count = effectCounts.get(entity);
		if (count == null) count = 0;
		count++;
		effectCounts.put(entity, new Integer(count));
	}
	
	/**
	 * The key is removed when the count reaches zero. Example: two effects give 2, the first
	 * removal leaves 1, and the second removes the key so hasEffectType turns false.
	 */
	private void decrementCount(CombatEntity entity) {
		Integer count = effectCounts.get(entity);
		if (count == null) return;
		count--;
		if (count > 0) {
			effectCounts.put(entity, new Integer(count));
		} else {
			effectCounts.remove(entity);
		}
	}
	
	public boolean hasEffectType(CombatEntity entity) {
		return effectCounts.containsKey(entity);
	}
}
