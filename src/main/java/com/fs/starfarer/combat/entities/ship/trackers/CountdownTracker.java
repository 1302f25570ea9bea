/*
 * Tracks a limited stock of uses that can refill over time. The constructor sets the stock and its
 * maximum to the count and sets the refill period to step divided by duration. tryConsume spends
 * one use, advance regains step uses per elapsed period, and reset restores the maximum. A
 * remaining value of Integer.MAX_VALUE means unlimited: consuming always succeeds, and
 * setRemaining and reset do nothing.
 */
package com.fs.starfarer.combat.entities.ship.trackers;

public class CountdownTracker {
   private int remaining = Integer.MAX_VALUE;
   private int maxCount = Integer.MAX_VALUE;
   private float duration = 0.0F;
   private float period = 1.0F;
   private float elapsed = 0.0F;
   private final float step;

   public CountdownTracker(int count, float dur, float stp) {
      this.remaining = count;
      this.maxCount = count;
      this.duration = dur;
      this.step = stp;
      // Worked example: step 2 and duration 4 give a period of 0.5. A duration of zero or less
      // leaves the period at 1 and turns refilling off.
      if (dur > 0.0F) {
         this.period = 1.0F * stp / dur;
      }

   }

   // Regains "step" charges every period while below the maximum.
   public void advance(float amount) {
      // When the tracker is full, unlimited or has no duration, the else branch clears elapsed, so
      // the next refill cycle starts from zero.
      if (this.isLimited() && this.remaining < this.maxCount && !(this.duration <= 0.0F)) {
         if (this.remaining < this.maxCount) {
            this.elapsed += amount;

            // The loop catches up over several periods in one large frame. With period 0.5 and
            // elapsed 1.2, it adds two steps and leaves 0.2, stopping early once the maximum is
            // reached.
            while(this.elapsed > this.period && this.remaining < this.maxCount) {
               this.elapsed -= this.period;
               this.remaining = (int)(this.remaining + this.step);
               if (this.remaining > this.maxCount) {
                  this.remaining = this.maxCount;
               }
            }
         }
      } else {
         this.elapsed = 0.0F;
      }

   }

   public float getProgress() {
      // Returns the fraction of the current period already elapsed, clamped to 1, so callers can
      // draw a recharge bar.
      return this.duration <= 0.0F ? 0.0F : Math.min(1.0F, this.elapsed / this.period);
   }

   public void setRemaining(int rem) {
      if (this.isLimited()) {
         this.remaining = rem;
      }

   }

   public boolean isLimited() {
      return this.remaining != Integer.MAX_VALUE;
   }

   public void addRemaining() {
      ++this.remaining;
   }

   public boolean tryConsume() {
      if (!this.isLimited()) {
         return true;
      } else {
         if (this.remaining < 1) {
            return false;
         } else {
            --this.remaining;
            return true;
         }
      }
   }

   public int getRemaining() {
      return this.remaining;
   }

   public float getDuration() {
      return this.duration;
   }

   public int getMaxCount() {
      return this.maxCount;
   }

   public void reset() {
      if (this.isLimited()) {
         this.remaining = this.maxCount;
      }

   }

   /**
    * Clamps remaining to the new maximum. On an unlimited tracker this replaces Integer.MAX_VALUE
    * with max, so the tracker becomes limited.
    */
   public void setMaxCount(int max) {
      this.maxCount = max;
      if (this.remaining > max) {
         this.remaining = max;
      }

   }
}
