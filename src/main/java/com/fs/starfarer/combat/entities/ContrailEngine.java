/*
 * Keeps one ribbon-shaped trail per owner object and draws each as a textured quad strip. Callers
 * register a trail with addTrail and feed it positions through addPoint as the owner moves. They
 * call advance every frame to age, drift and trim points, and render to draw. expireTrail marks a
 * trail finished, so it ages faster and is dropped once fewer than two points remain. Each point
 * stores its distance from the previous point, which drives the running texture coordinate; a
 * segment's direction is stored on its earlier point.
 */
package com.fs.starfarer.combat.entities;

import com.fs.graphics.TextureLoader;
import com.fs.graphics.Texture;
import com.fs.graphics.util.ColorUtils;
import com.fs.starfarer.loading.specs.EngineSlot;
import com.fs.starfarer.prototype.Utils;
import com.fs.util.DoNotObfuscate;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class ContrailEngine {

	/**
	 * WIDEN grows each point's width with age by widenFactor, NARROW shrinks it toward a quarter
	 * of its start width, and CONSTANT leaves it at the base width.
	 */
	public static enum ContrailWidthMode implements DoNotObfuscate {
		WIDEN,
		NARROW,
		CONSTANT,
	}
	/**
	 * Keyed by owner; adding a trail for an owner that already has one replaces it.
	 */
	private Map<java.lang.Object, Trail> trails = new HashMap<java.lang.Object, Trail>(); 
	
	public void addTrail(java.lang.Object owner, Color color, float baseWidth,
						float maxAge, float width, float minSpacing,
						float widenFactor, ContrailWidthMode widthMode, EngineSlot.BlendMode blendMode) {
		Trail trail = new Trail();
		trail.owner = owner;
		trail.texture = TextureLoader.getTexture("graphics/fx/contrail64b.png");
		trail.blendMode = blendMode;
		trail.color = color;
		trail.baseWidth = baseWidth;
		trail.width = width;
		trail.minSpacing = minSpacing;
		trail.maxAge = maxAge;
		trail.widenFactor = widenFactor;
		trail.widthMode = widthMode;
		
		trails.put(owner, trail);
	}
	
	public void expireTrail(java.lang.Object owner) {
		Trail trail = trails.get(owner);
		if (trail == null) return;
		
		trail.expired = true;
		extrapolateTrail(owner);
	}
	
	public void extrapolateTrail(java.lang.Object owner) {
		Trail trail = trails.get(owner);
		if (trail == null) return;
		// Needs two points because the direction is read from the next-to-last point, the newest
		// one whose direction has been set.
		if (trail.points.size() < 2) return;

		TrailPoint lastPoint = trail.points.get(trail.points.size() - 1);
		TrailPoint nextToLastPoint = trail.points.get(trail.points.size() - 2);
		
		Vector2f deltaPos = new Vector2f(nextToLastPoint.direction);
		
		// Continues the trail 20 units past its last point along the final segment's direction,
		// with zero alpha so the added tip is invisible; addPoint still drops it if the trail's
		// width exceeds 20.
		deltaPos.scale(20f);
		
		Vector2f newPos = Vector2f.add(deltaPos, lastPoint.position, new Vector2f());
		addPoint(trail.owner, newPos, lastPoint.velocity, 0f);
	}
	
	public boolean hasTrail(java.lang.Object owner) {
		return trails.get(owner) != null;
	}
	
	private class TrailPoint {
		public Vector2f position;
		public Vector2f direction;
		public Vector2f normal;
		public Vector2f velocity;
		public float width;
		public float maxAge = 3f;
		public float startWidth;
		public float alpha;
		public float age = 0f;
		public float ageFraction = 0f;
		public float segmentLength;
		public float texCoord = 0f;
	}
	
	private class Trail {
		public java.lang.Object owner;
		public boolean expired = false;
		public List<TrailPoint> points = new LinkedList<TrailPoint>();
		public float totalLength = 0f;
		public Texture texture;
		public Vector2f headPos;
		public Color color;
		public float baseWidth;
		public float maxAge;
		public float width;
		public float minSpacing;
		public float widenFactor;
		public ContrailWidthMode widthMode;
		public EngineSlot.BlendMode blendMode;
		
		public void addPoint (TrailPoint point) {
			totalLength += point.segmentLength;
			points.add(point);
		}
		
		/**
		 * Removes the oldest point only when it and the next are both fully aged, so their segment
		 * has faded out. The next point becomes the new start, so its segment length leaves the
		 * total and is zeroed. Otherwise the oldest point is made transparent so the tail fades
		 * out. Callers must ensure at least two points.
		 */
		public boolean trimOldest() {
			TrailPoint oldest = points.get(0);
			TrailPoint next = points.get(1);
			if (oldest.age >= oldest.maxAge && next.age >= next.maxAge) {
				points.remove(0);
				totalLength -= next.segmentLength;
				next.segmentLength = 0f;
				return true;
			}
			oldest.alpha = 0f;
			return false;
		}
		
	}

	private static final float DIRECTION_THRESHOLD = 0.5f;
	private static final float MAX_TRAIL_LENGTH = 50f;
	
	/**
	 * Adds a point to the trail of the given owner, if it has one.
	 * @param owner key the trail was added under
	 */
	public void addPoint(java.lang.Object owner, Vector2f pos, Vector2f vel, float alpha) {
		Trail trail = trails.get(owner);
		if (trail == null) return;
		
		// The head is updated even if the point is rejected below, so rendering still stretches
		// the strip to the newest position.
		trail.headPos = new Vector2f(pos);
		
		TrailPoint trailPoint = new TrailPoint();
		trailPoint.position = new Vector2f(pos);
		trailPoint.width = trail.baseWidth;
		trailPoint.startWidth = trail.baseWidth;
		trailPoint.alpha = alpha;
		// The velocity vector is stored as given, not copied, and advance scales it in place.
		trailPoint.velocity = vel;
		trailPoint.maxAge = trail.maxAge;
		
		if (trail.points.isEmpty()) {
			// The first point has no segment yet, so it gets a fixed upward normal and zero alpha,
			// making the trail start transparent.
			trailPoint.normal = new Vector2f(0, 1);
			
			trailPoint.alpha = 0;
			trailPoint.segmentLength = 0f;
			trailPoint.texCoord = 0f;
			
			trail.addPoint(trailPoint);
		} else if (trail.points.size() == 1) {
			TrailPoint lastTrailPoint = trail.points.get(trail.points.size() - 1);
			Vector2f direction = Vector2f.sub(pos, lastTrailPoint.position, new Vector2f());
			
			trailPoint.segmentLength = direction.length();
			
			Utils.normalize(direction);
			
			Vector2f normal = Utils.getPerp(direction);
			
			lastTrailPoint.direction = direction;
			trailPoint.normal = normal;
			
			// Texture coordinate advances one unit per 256 units of length; a 64-unit segment adds
			// 0.25.
			trailPoint.texCoord = lastTrailPoint.texCoord + trailPoint.segmentLength / 256f;
			
			trail.addPoint(trailPoint);
		} else {
			TrailPoint lastTrailPoint = trail.points.get(trail.points.size() - 1);
			TrailPoint nextToLastTrailPoint = trail.points.get(trail.points.size() - 2);
			
			// 	if the head position moved less than trail.width, don't bother adding the point at all
			float distHeadToLastPos = Utils.getDistance(lastTrailPoint.position, pos);
			if (distHeadToLastPos < trail.width) {
				return;
			}
			
			Vector2f projectedLastPos = new Vector2f(lastTrailPoint.position);
			projectedLastPos.x += distHeadToLastPos * nextToLastTrailPoint.direction.x;
			projectedLastPos.y += distHeadToLastPos * nextToLastTrailPoint.direction.y;
			float distToLastPos = Utils.getDistance(nextToLastTrailPoint.position, lastTrailPoint.position);
			
			boolean addNewPoint = distToLastPos > trail.minSpacing;
			if (!addNewPoint) {
				distHeadToLastPos = Utils.getDistance(projectedLastPos, trailPoint.position);
				
				addNewPoint = distHeadToLastPos > DIRECTION_THRESHOLD;
			}
			
			// the point is added whatever the spacing check gives
			Vector2f direction = Vector2f.sub(trailPoint.position, lastTrailPoint.position, new Vector2f());
			
			trailPoint.segmentLength = direction.length();

			Utils.normalize(direction);
			
			Vector2f normal = Utils.getPerp(direction);
			
			lastTrailPoint.direction = direction;
			trailPoint.normal = normal;
			
			trailPoint.texCoord = lastTrailPoint.texCoord + trailPoint.segmentLength / 256f;
			
			trail.addPoint(trailPoint);
		}
	}
	
	public void advance(float amount) {
		List<java.lang.Object> toRemove = new ArrayList<java.lang.Object>();
		for (Trail trail : trails.values()) {
			float bonusAge = amount * 0.25f;
			float totalBonusAge = bonusAge * trail.points.size() + amount;
			float pointNum = 1f;
			for (TrailPoint tp : trail.points) {
				tp.age += amount;
				if (trail.expired) {
					// Expired trails age at 4/3 of frame time.
					tp.age += amount / 3f;
				}
				if (tp.age > tp.maxAge) {
					tp.age = tp.maxAge;
				}
				tp.ageFraction = tp.age / tp.maxAge;
				if (trail.widthMode == ContrailWidthMode.WIDEN) {
					// Example: with widenFactor 2, a point halfway through its life is twice its
					// start width.
					tp.width = tp.startWidth * (1f + tp.ageFraction * trail.widenFactor);
				} else if (trail.widthMode == ContrailWidthMode.NARROW) {
					// Goes from full start width at birth down to a quarter of it at maxAge.
					tp.width = tp.startWidth * (0.25f + 0.75f * (1f - tp.ageFraction));
				}
				
				if (!trail.expired) {
					// While the trail is live, velocity shrinks by the age fraction every frame,
					// so drift slows and stops by maxAge; points of expired trails stop moving.
					tp.velocity.scale(1f - tp.ageFraction);
					tp.position.x += tp.velocity.x * amount;
					tp.position.y += tp.velocity.y * amount;
					float alpha = 1f - tp.ageFraction * 0.9f;
				}
				totalBonusAge -= bonusAge;
				
				pointNum++;
			}
			
			// Trims from the tail until the oldest pair is not fully aged; a trail with fewer than
			// two points is removed only once expired.
			if (trail.points.size() >= 2) {
				while (trail.points.size() >= 2) {
					if (trail.trimOldest()) {
						
					} else {
						break;
					}
				}
			} else {
				if (trail.expired) {
					toRemove.add(trail.owner);
				}
			}
		}
		// Removal is deferred so the map is not modified while its values are being iterated.
		for (java.lang.Object owner : toRemove) {
			trails.remove(owner);
		}
	}
	
	public void render() {
		renderTrails(1f);
	}
	public void renderTrails(float alphaMult) {
		
		GL11.glEnable (GL11.GL_TEXTURE_2D);
		
		GL11.glEnable (GL11.GL_BLEND);
		int totalPoints = 0;
		for (Trail trail : trails.values()) {

			// Glow trails use additive blending; the others use standard alpha blending.
			if (trail.blendMode == EngineSlot.BlendMode.GLOW) {
				GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
			} else {
				GL11.glBlendFunc (GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);	
			}
			
			totalPoints += trail.points.size();
			
			if (trail.points.size() > 1) {
		        trail.texture.bind();
		        
		        GL11.glBegin(GL11.GL_QUAD_STRIP);
		        
		        TrailPoint lastPoint = null;
		        for (TrailPoint tp : trail.points) {
		        	// Alpha ramps up over an initial age fraction of 0.05 / maxAge, capped at 0.5,
		        	// then falls linearly to zero at maxAge; e.g. maxAge 1 gives a 0.05 ramp, and
		        	// at ageFraction 0.5 the factor is 0.5 / 0.95, about 0.53.
		        	float decay = 0.05f / tp.maxAge;
		        	if (decay > 0.50f) decay = 0.50f;
		        	float age;
		        	if (tp.ageFraction < decay) {
		        		age = tp.ageFraction / decay;
		        	} else {
		        		age = (1f - tp.ageFraction) / (1f - decay);
		        	}
		        	
		        	ColorUtils.setColorWithAlpha(trail.color, (int) (trail.color.getAlpha() * tp.alpha * (age * alphaMult)));
		        	// Each point emits two vertices offset half its width to either side along its
		        	// normal, sampling nearly the full texture height.
		        	GL11.glTexCoord2f(tp.texCoord, 0.01f);	GL11.glVertex2f(tp.position.x - tp.normal.x * tp.width / 2f, tp.position.y - tp.normal.y * tp.width / 2f);
		        	GL11.glTexCoord2f(tp.texCoord, 0.99f);	GL11.glVertex2f(tp.position.x + tp.normal.x * tp.width / 2f, tp.position.y + tp.normal.y * tp.width / 2f);
		        	lastPoint = tp;
				}
		        // Closes the strip at the current head position with zero alpha and a quarter
		        // width, using the last point's normal.
		        if (trail.headPos != null && lastPoint != null) {
			        ColorUtils.setColorWithAlphaMult(trail.color, 0.0f);
					
			        GL11.glTexCoord2f(lastPoint.texCoord, 0.01f);	GL11.glVertex2f(trail.headPos.x - lastPoint.normal.x * lastPoint.width / 4f, trail.headPos.y - lastPoint.normal.y * lastPoint.width / 4f);
					GL11.glTexCoord2f(lastPoint.texCoord, 0.99f);	GL11.glVertex2f(trail.headPos.x + lastPoint.normal.x * lastPoint.width / 4f, trail.headPos.y + lastPoint.normal.y * lastPoint.width / 4f);
		        }
		        
		        GL11.glEnd();
			}
		}
	}
	
	public static void main(String[] args) {
		ContrailEngine engine = new ContrailEngine();
		java.lang.Object bead = new java.lang.Object();
		
		System.out.println("here");
	}
}
