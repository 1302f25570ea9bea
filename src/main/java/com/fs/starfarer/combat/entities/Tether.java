/*
 * Models a tether that holds a point at up to a fixed length from a moving location and pulls it
 * in once its timer starts. Each update recomputes the held position and its distance ratio.
 * Progress advances after the delay, or when forced, and is capped at 1. Strength fades with
 * progress and shrinks as the point closes in.
 */
package com.fs.starfarer.combat.entities;

import com.fs.starfarer.prototype.Utils;

import org.lwjgl.util.vector.Vector2f;

public class Tether {
    
    private Vector2f anchor;
    private Vector2f position;
    private float damping;
    private float length;
    private float elapsed = 0f;
    private float delay;
    private float ratio = 0f;
    
    private float progress = 0f;
    private float duration;

    private boolean withinLength = true;
    
    public Tether(Vector2f position, Vector2f anchor, float length, float damping, float delay, float duration) {
        this.damping = damping;
        // Stored by reference, so setAnchor writes into the caller's vector. It is used as a
        // direction scaled by the distance, not as a point.
        this.anchor = anchor;
        // Copied, so the caller's vector is never moved.
        this.position = new Vector2f(position);
        this.length = length;
        this.delay = delay;
        this.duration = duration;
    }
    
    public void setAnchor(Vector2f anchor) {
        this.anchor.set(anchor);
    }
    
    public boolean isBroken() {
        return false;
    }
    
    public void update(float dt, Vector2f location, boolean force) {
        elapsed += dt;
        
        float dist = Utils.getDistance(location, position);
        // Latches false for good once the point comes within 1 unit of the full length.
        withinLength = withinLength && (length > (dist + 1));
        // When the point sits exactly on the location, no repositioning happens and the ratio
        // below becomes 0.
        if (dist != 0) {
            // once started, the tether is pulled in at the damping rate
            if (progress > 0) {
                dist -= dt * damping;
                if (dist < 0) dist = 0;
            }
            if (dist > length) dist = length;
            position.x = location.x - anchor.x * dist;
            position.y = location.y - anchor.y * dist;
        }
        
        if (length > 0) {
            ratio = dist / length;
        } else {
            ratio = 1;
        }
        
        if (elapsed >= delay || force) {
            progress += dt / duration;
        }
        if (progress > 1) progress = 1;
    }

    public float getProgress() {
        return progress;
    }
    
    /**
     * Example: length 100, distance 50, progress 0.25 gives (1 - 0.25) * 0.5 = 0.375.
     */
    public float getStrength() {
        return (1f - progress) * ratio;
    }
    
    public boolean isComplete() {
        return progress == 1;
    }
    
    public Vector2f getPosition() {
        return position;
    }

    public float getElapsed() {
        return elapsed;
    }

    public float getDelay() {
        return delay;
    }

}
