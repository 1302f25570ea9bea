/*
 * Holds the tasks that share one priority, in insertion order. Targets and types are compared by
 * identity, not equals.
 */
package com.fs.starfarer.combat.tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CombatTaskGroup {
   private int priority;
   /**
    * getTasks hands out this list itself, so callers iterating or changing it act on the group's
    * own state.
    */
   private List<CombatTask> tasks = new ArrayList<CombatTask>();

   public CombatTaskGroup(int priority) {
      this.priority = priority;
   }

   public int getPriority() {
      return this.priority;
   }

   public List<CombatTask> getTasks() {
      return this.tasks;
   }

   /**
    * Matches targets by reference, so a null target matches tasks whose target is null.
    */
   public List<CombatTask> getTasksFor(CombatTask.TaskTarget target) {
      ArrayList<CombatTask> result = new ArrayList<CombatTask>();
      Iterator taskIterator = this.tasks.iterator();

      while(taskIterator.hasNext()) {
         CombatTask task = (CombatTask)taskIterator.next();
         if(task.getTaskTarget() == target) {
            result.add(task);
         }
      }

      return result;
   }

   // Adds the task unless one with the same target and type is already present.
   public void addTask(CombatTask task) {
      // A task whose priority differs from the group's makes this throw a RuntimeException naming
      // the task type and both priorities. The collection avoids this by choosing the group from
      // the task's own priority.
      if(task.getPriority() != this.priority) {
         throw new RuntimeException(String.format("Invalid operation: can\'t add task %s with priority %d to group with priority %d", new Object[]{task.getTaskType().name(), Integer.valueOf(task.getPriority()), Integer.valueOf(this.priority)}));
      } else {
         Iterator taskIterator = this.tasks.iterator();

         CombatTask existing;
         do {
            if(!taskIterator.hasNext()) {
               this.tasks.add(task);
               return;
            }

            // The loop stops on a task with the same target and type and returns without adding,
            // so duplicates are ignored.
            existing = (CombatTask)taskIterator.next();
         } while(task.getTaskTarget() != existing.getTaskTarget() || task.getTaskType() != existing.getTaskType());

      }
   }

   public void removeTask(CombatTask.CombatTaskType type, CombatTask.TaskTarget target) {
      Iterator taskIterator = this.tasks.iterator();

      while(taskIterator.hasNext()) {
         CombatTask task = (CombatTask)taskIterator.next();
         if(task.getTaskType() == type && task.getTaskTarget() == target) {
            // Removes only the first match and returns at once. The iterator is never advanced
            // after the list has changed, which avoids a ConcurrentModificationException.
            this.tasks.remove(task);
            return;
         }
      }

   }

   public void removeTasksOfType(CombatTask.CombatTaskType type) {
      Iterator taskIterator = this.tasks.iterator();

      while(taskIterator.hasNext()) {
         CombatTask task = (CombatTask)taskIterator.next();
         if(task.getTaskType() == type) {
            // Removing through the iterator lets the loop go on and delete every task of this type
            // in one pass.
            taskIterator.remove();
         }
      }

   }
}
