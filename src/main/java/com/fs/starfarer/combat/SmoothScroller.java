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
    public void setTargetVelocity(float f, float f1) {
        if(boosted) {
            f *= 3F;
            f1 *= 3F;
        }
        f *= speedFactor;
        f1 *= speedFactor;
        target.set(f, f1);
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

    public void setPosition(float f, float f1) {
        position.set(f, f1);
    }

    public void startAccelerating() {
        accelerating = true;
    }

    public void advance(float f) {
        if(CombatEngine.getInstance().getCombatUI().getTutorialOverlay() != null) {
            speedFactor = 1f;
        } else {
            speedFactor = 2f;
        }
        timer.update();
        Vector2f vector2f = Vector2f.sub(target, position, new Vector2f());
        float f1 = vector2f.length();
        float f2 = (float)Math.sqrt(timer.getDX() * timer.getDX() + timer.getDY() * timer.getDY());
        float f3 = f2 / f;
        float f4 = 0.0F;
        if(f2 >= 7 * ((float) (boosted ? 1 : 1)))
            accelerating = true;
        // A gap over 300 units, or extended range, raises the top speed from 350 to 700.
        if(f1 > MAX_RANGE * 0.400000005960464F || extendedRange)
            f4 += EXTRA_RANGE;
        if(!accelerating)
            return;
        // Speed ramps linearly with distance, from 25 up to that top speed at 750 units; a
        // 375-unit gap gives 0.5 * 675 + 25 = 362.5, and unboosted gaps over 500 get 25% more.
        float f5 = f1 / MAX_RANGE;
        if(f5 > 1.0F)
            f5 = 1.0F;
        float f6 = f5 * (EXTRA_RANGE + f4 - MIN_SPEED) + MIN_SPEED;
        if(!boosted && f1 > 500F)
            f6 *= 1.25F;
        // If this step's speed would cover the remaining gap, stepping is switched off until it is
        // re-armed.
        if(f1 <= f6 * f) {
            f6 = f1 / f;
            accelerating = false;
        }
        Utils.normalize(vector2f);
        vector2f.scale(f6);
        position.x += vector2f.x * f;
        position.y += vector2f.y * f;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }
}
