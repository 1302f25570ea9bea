/*
 * Keeps combat tasks in CombatTaskGroup buckets, one per priority, inside a TreeSet ordered with
 * the highest priority first. Because of that order, runAll, findTask and the list methods always
 * visit higher-priority tasks before lower ones. Groups are created lazily by getOrCreateGroup
 * when a task is added or looked up. A task with the same type and target as one already in its
 * group is silently dropped by the group. Removing tasks leaves empty groups in place until
 * clearGroups or reset.
 */
package com.fs.starfarer.combat.tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class CombatTaskGroupCollection {
   // Groups ordered by descending priority.
   private TreeSet<CombatTaskGroup> groups = new TreeSet<CombatTaskGroup>(new Comparator<CombatTaskGroup>() {
      public int compare(CombatTaskGroup first, CombatTaskGroup second) {
         return second.getPriority() - first.getPriority();
      }
   });

   /**
    * Updates every task, group by group from highest priority down, and within a group in
    * insertion order.
    */
   public void runAll() {
      Iterator groupIterator = this.groups.iterator();

      while(groupIterator.hasNext()) {
         CombatTaskGroup group = (CombatTaskGroup)groupIterator.next();
         Iterator taskIterator = group.getTasks().iterator();

         while(taskIterator.hasNext()) {
            CombatTask task = (CombatTask)taskIterator.next();
            task.update();
         }
      }

   }

   public boolean contains(CombatTask task) {
      // Only the group for the task's own priority is searched, and the match is by identity. A
      // side effect is that an empty group is created if none exists for that priority.
      Iterator taskIterator = this.getOrCreateGroup(task.getPriority()).getTasks().iterator();

      CombatTask current;
      do {
         if(!taskIterator.hasNext()) {
            return false;
         }

         current = (CombatTask)taskIterator.next();
      } while(current != task);

      return true;
   }

   /**
    * Returns the first task of the given type aimed at this exact target object, checking the
    * highest-priority groups first. Returns null when there is none.
    */
   public CombatTask findTask(CombatTask.CombatTaskType type, CombatTask.TaskTarget target) {
      Iterator groupIterator = this.groups.iterator();

      while(true) {
         while(true) {
            CombatTaskGroup group;
            do {
               if(!groupIterator.hasNext()) {
                  return null;
               }

               group = (CombatTaskGroup)groupIterator.next();
               Iterator taskIterator = group.getTasksFor(target).iterator();

               while(taskIterator.hasNext()) {
                  CombatTask task = (CombatTask)taskIterator.next();
                  if(task.getTaskType() == type) {
                     return task;
                  }
               }
            } while(true);
         }
      }
   }

   /**
    * Concatenates the matches from each group, highest priority first.
    */
   public List<CombatTask> getTasksFor(CombatTask.TaskTarget target) {
      ArrayList<CombatTask> result = new ArrayList<CombatTask>();
      Iterator groupIterator = this.groups.iterator();

      while(groupIterator.hasNext()) {
         CombatTaskGroup group = (CombatTaskGroup)groupIterator.next();
         result.addAll(group.getTasksFor(target));
      }

      return result;
   }

   /**
    * Returns the live set, so changes made by the caller alter this collection.
    */
   public TreeSet<CombatTaskGroup> getGroups() {
      return this.groups;
   }

   public void clearGroups() {
      this.groups.clear();
   }

   /**
    * Scans linearly for a group with this exact priority. A new group lands in the TreeSet at the
    * place its priority sorts to.
    */
   private CombatTaskGroup getOrCreateGroup(int priority) {
      Iterator groupIterator = this.groups.iterator();

      CombatTaskGroup group;
      do {
         if(!groupIterator.hasNext()) {
            CombatTaskGroup created = new CombatTaskGroup(priority);
            this.groups.add(created);
            return created;
         }

         group = (CombatTaskGroup)groupIterator.next();
      } while(group.getPriority() != priority);

      return group;
   }

   public void addTask(CombatTask task) {
      this.getOrCreateGroup(task.getPriority()).addTask(task);
   }

   /**
    * Each group removes at most one match, so at most one task is removed per priority level.
    */
   public void removeTask(CombatTask.CombatTaskType type, CombatTask.TaskTarget target) {
      Iterator groupIterator = this.groups.iterator();

      while(groupIterator.hasNext()) {
         CombatTaskGroup group = (CombatTaskGroup)groupIterator.next();
         group.removeTask(type, target);
      }

   }

   public void removeTasksOfType(CombatTask.CombatTaskType type) {
      Iterator groupIterator = this.groups.iterator();

      while(groupIterator.hasNext()) {
         CombatTaskGroup group = (CombatTaskGroup)groupIterator.next();
         group.removeTasksOfType(type);
      }

   }

   public List<CombatTask> getAllTasks() {
      ArrayList<CombatTask> result = new ArrayList<CombatTask>();

      CombatTaskGroup group;
      // The addAll in the loop update runs after each next(), so every group, including empty
      // ones, is appended in priority order.
      for(Iterator groupIterator = this.groups.iterator(); groupIterator.hasNext(); result.addAll(group.getTasks())) {
         group = (CombatTaskGroup)groupIterator.next();
      }

      return result;
   }

   public int countTasks() {
      int count = 0;

      CombatTaskGroup group;
      for(Iterator groupIterator = this.groups.iterator(); groupIterator.hasNext(); count += group.getTasks().size()) {
         group = (CombatTaskGroup)groupIterator.next();
      }

      return count;
   }

   /**
    * Has the same effect as clearGroups.
    */
   public void reset() {
      this.groups.clear();
   }
}
