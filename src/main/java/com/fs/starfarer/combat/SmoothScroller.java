/*
 * Moves a 2D position toward a target on each advance call; the target is set from a velocity
 * scaled by speedFactor and tripled when boosted. Stepping stops once the remaining gap fits
 * within one step. It resumes when startAccelerating is called or the timer reports a movement of
 * at least 7. speedFactor is reset on every advance: 1 while the combat UI shows a tutorial
 * overlay, otherwise 2.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.util.CursorTracker;

import org.lwjgl.util.vector.Vector2f;

public class SmoothScroller {
    private static final float MAX_RANGE = 750F;
    private static final float EXTRA_RANGE = 350F;
    private static final float MIN_SPEED = 25F;
    private Vector2f target;
    private Vector2f position;
    private boolean accelerating;
    private CursorTracker timer;
    private boolean boosted;
    private boolean extendedRange;
    private float speedFactor;

    public SmoothScroller() {
        target = new Vector2f();
        position = new Vector2f();
        accelerating = true;
        timer = new CursorTracker();
        boosted = false;
        extendedRange = false;
        speedFactor = 2f;
        position.set(0.0F, 0.0F);
        target.set(0.0F, 0.0F);
    }

    public void setExtendedRange(boolean flag) {
        extendedRange = flag;
    }

    public boolean isBoosted() {
        return boosted;
    }

    public void setBoosted(boolean flag) {
        boosted = flag;
    }

    /**
     * Example: a velocity of (10, 0), boosted, with speedFactor 2 gives a target of (60, 0).
     */
    public void setTargetVelocity(float vx, float vy) {
        if(boosted) {
            vx *= 3F;
            vy *= 3F;
        }
        vx *= speedFactor;
        vy *= speedFactor;
        target.set(vx, vy);
    }

    public Vector2f getTarget() {
        return target;
    }

    public Vector2f getPosition() {
        return position;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    /**
     * Dividing by speedFactor cancels the multiply in setTargetVelocity, so when unboosted the
     * target becomes the current position and when boosted it becomes three times the position.
     */
    public void recomputeTarget() {
        setTargetVelocity(getX() / speedFactor, getY() / speedFactor);
    }

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void startAccelerating() {
        accelerating = true;
    }

    public void advance(float amount) {
        if(CombatEngine.getInstance().getCombatUI().getTutorialOverlay() != null) {
            speedFactor = 1f;
        } else {
            speedFactor = 2f;
        }
        timer.update();
        Vector2f toTarget = Vector2f.sub(target, position, new Vector2f());
        float distance = toTarget.length();
        float moved = (float)Math.sqrt(timer.getDX() * timer.getDX() + timer.getDY() * timer.getDY());
        float extraSpeed = 0.0F;
        if(moved >= 7 * (boosted ? 1 : 1))
            accelerating = true;
        // A gap over 300 units, or extended range, raises the top speed from 350 to 700.
        if(distance > MAX_RANGE * 0.4F || extendedRange)
            extraSpeed += EXTRA_RANGE;
        if(!accelerating)
            return;
        // Speed ramps linearly with distance, from 25 up to that top speed at 750 units; a
        // 375-unit gap gives 0.5 * 675 + 25 = 362.5, and unboosted gaps over 500 get 25% more.
        float fraction = distance / MAX_RANGE;
        if(fraction > 1.0F)
            fraction = 1.0F;
        float speed = fraction * (EXTRA_RANGE + extraSpeed - MIN_SPEED) + MIN_SPEED;
        if(!boosted && distance > 500F)
            speed *= 1.25F;
        // If this step's speed would cover the remaining gap, stepping is switched off until it is
        // re-armed.
        if(distance <= speed * amount) {
            speed = distance / amount;
            accelerating = false;
        }
        Utils.normalize(toTarget);
        toTarget.scale(speed);
        position.x += toTarget.x * amount;
        position.y += toTarget.y * amount;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }
}
