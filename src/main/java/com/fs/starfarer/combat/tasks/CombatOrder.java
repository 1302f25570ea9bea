/*
 * Holds an order for a fleet member: an order type plus either a task or an arbitrary data object.
 * It also keeps a timer that callers advance and compare against a timeout to detect expiry.
 */
package com.fs.starfarer.combat.tasks;

import com.fs.starfarer.combat.CombatEngine;
import com.fs.starfarer.combat.CombatFleetManager;

public class CombatOrder {
   private CombatOrder.OrderType orderType;
   private CombatTask task;
   private Object data;
   private boolean idle = true;
   private float elapsed = 0.0F;
   /**
    * Every constructor overwrites this field, so the initial 30 is never the timeout in effect.
    */
   private float timeout = 30.0F;
   private boolean immediate = false;

   public CombatOrder(CombatOrder.OrderType orderType, CombatTask task, CombatFleetManager.CombatFleetMember member) {
      this.orderType = orderType;
      this.task = task;
      // Only STRIKE_FORCE and RALLY_FIGHTERS get a timeout from computeEta for the member reaching
      // the task target. All other cases, including a null task, use the fixed 1.0E7. member is
      // read only in the ETA branch.
      if(task != null && task.getTaskType() == CombatTask.CombatTaskType.RALLY_TASK_FORCE) {
         this.timeout = 1.0E7F;
      } else if(task != null && (task.getTaskType() == CombatTask.CombatTaskType.STRIKE_FORCE || task.getTaskType() == CombatTask.CombatTaskType.RALLY_FIGHTERS)) {
         this.timeout = CombatTaskManager.computeEta(member, task.getTaskTarget());
      } else {
         this.timeout = 1.0E7F;
      }

   }

   public CombatOrder(CombatOrder.OrderType orderType, boolean immediate) {
      this.orderType = orderType;
      this.immediate = immediate;
      this.timeout = 1.0E7F;
   }

   public CombatOrder(CombatOrder.OrderType orderType, Object data) {
      this.orderType = orderType;
      this.data = data;
      this.timeout = 1.0E7F;
   }

   public boolean isImmediate() {
      return this.immediate;
   }

   public CombatOrder.OrderType getOrderType() {
      return this.orderType;
   }

   public CombatTask getTask() {
      return this.task;
   }

   public Object getData() {
      return this.data;
   }

   public void setData(Object data) {
      this.data = data;
   }

   public boolean isSameOrder(CombatOrder other) {
      // Task and data are compared by identity. The immediate flag and the timer are ignored.
      return other != null && this.orderType == other.orderType && this.task == other.task && this.data == other.data;
   }

   /**
    * elapsed grows even while the engine is paused. Only idle depends on pause: the first unpaused
    * advance clears it, and only setIdle can set it again.
    */
   public void advance(float amount) {
      boolean paused = CombatEngine.getInstance().isPaused();
      if(!paused) {
         this.idle = false;
      }

      this.elapsed += amount;
   }

   public float getElapsed() {
      return this.elapsed;
   }

   public boolean isExpired() {
      // The comparison is strict, so an order with elapsed exactly equal to timeout has not
      // expired yet.
      return this.elapsed > this.timeout;
   }

   public boolean isIdle() {
      return this.idle;
   }

   public void setIdle(boolean idle) {
      this.idle = idle;
   }

   public static enum OrderType {
      CARRY_OUT_COMBAT_TASK,
      RETREAT,
      REPAIR_AND_REFIT,
      SEARCH_AND_DESTROY,
      NO_ORDERS;

   }
}
