/*
 * Decides whether a combat task type may be given for a target. It first sorts the target into a
 * category relative to a given owner, then looks the type up in a static table keyed by that
 * category. categorize tests for objectives first, whether direct or wrapped, then fleet members,
 * then waypoints, and falls back to INVALID. isAllowed joins the two steps. The table is filled
 * once in the static initializer, and no shown code changes it afterwards.
 */
package com.fs.starfarer.combat.tasks;

import com.fs.starfarer.combat.CombatFleetManager;
import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.BattleObjective;
import com.fs.starfarer.combat.entities.BattlefieldWaypoint;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CombatTaskCompatibility {
   /**
    * Raw map from TargetCategory to a Set of CombatTaskType. Every category gets an entry, but
    * NEUTRAL_SHIP and INVALID are left with empty sets, so any lookup for them fails.
    */
   private static Map allowedTasks = new HashMap();

   /**
    * Returns true only when the category's set holds the type. The containsKey guard turns a
    * category without an entry into false instead of a null dereference. Example: an enemy ship
    * with ENGAGE gives true, and the same ship with CAPTURE gives false.
    */
   public static boolean isAllowed(int owner, CombatTask.TaskTarget target, CombatTask.CombatTaskType type) {
      TargetCategory category = categorize(owner, target);
      if(allowedTasks.containsKey(category) && ((Set)allowedTasks.get(category)).contains(type)) {
         return true;
      } else {
         return false;
      }
   }

   // Owner 100 is treated as the neutral side.
   public static TargetCategory categorize(int owner, CombatTask.TaskTarget target) {
      // Objectives are checked first. A BattleObjective, or a TaskTargetWrapper whose wrapped
      // target is one, is graded by target.getOwner() on the object passed in, not by any ship. A
      // null target fails both instanceof tests and falls through to the branches below.
      if(!(target instanceof BattleObjective) && (!(target instanceof CombatTask.TaskTargetWrapper) || !(((CombatTask.TaskTargetWrapper)target).getTarget() instanceof BattleObjective))) {
         // The null check keeps a null target from being dereferenced. A null then also fails the
         // waypoint test below, so it ends up as INVALID.
         if(target != null && target.getAsDFM() != null) {
            CombatFleetManager.CombatFleetMember member = target.getAsDFM();
            // The matching-owner test comes before the neutral test, so when the owner passed in
            // is 100 a ship owned by 100 counts as FRIENDLY_SHIP. Example: with owner 0, a ship
            // owned by 1 gives ENEMY_SHIP and a ship owned by 100 gives NEUTRAL_SHIP.
            return member.getShip().getOwner() == owner?TargetCategory.FRIENDLY_SHIP:(member.getShip().getOwner() == AIUtils.NEUTRAL_OWNER?TargetCategory.NEUTRAL_SHIP:TargetCategory.ENEMY_SHIP);
         } else if(!(target instanceof BattlefieldWaypoint) && (!(target instanceof CombatTask.TaskTargetWrapper) || !(((CombatTask.TaskTargetWrapper)target).getTarget() instanceof BattlefieldWaypoint))) {
            // INVALID is for anything that is neither an objective, a fleet member nor a waypoint,
            // wrapped or not. It has an empty task set, so isAllowed always returns false for it.
            return TargetCategory.INVALID;
         } else {
            // Waypoints are never graded by owner; every waypoint counts as friendly.
            return TargetCategory.FRIENDLY_WAYPOINT;
         }
      } else {
         // Same ordering as for ships. Example: with owner 1, an objective owned by 1 gives
         // FRIENDLY_OBJECTIVE, one owned by 100 gives NEUTRAL_OBJECTIVE, and one owned by 0 gives
         // ENEMY_OBJECTIVE.
         return target.getOwner() == owner?TargetCategory.FRIENDLY_OBJECTIVE:(target.getOwner() == AIUtils.NEUTRAL_OWNER?TargetCategory.NEUTRAL_OBJECTIVE:TargetCategory.ENEMY_OBJECTIVE);
      }
   }

   static {
      // Each category gets its own set before any add, so the casts and get calls below never see
      // null. Categories that get no adds below still answer isAllowed with false.
      allowedTasks.put(TargetCategory.ENEMY_OBJECTIVE, new HashSet());
      allowedTasks.put(TargetCategory.FRIENDLY_OBJECTIVE, new HashSet());
      allowedTasks.put(TargetCategory.NEUTRAL_OBJECTIVE, new HashSet());
      allowedTasks.put(TargetCategory.ENEMY_SHIP, new HashSet());
      allowedTasks.put(TargetCategory.FRIENDLY_SHIP, new HashSet());
      allowedTasks.put(TargetCategory.NEUTRAL_SHIP, new HashSet());
      allowedTasks.put(TargetCategory.FRIENDLY_WAYPOINT, new HashSet());
      allowedTasks.put(TargetCategory.INVALID, new HashSet());
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.CAPTURE);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.ASSAULT);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.AVOID);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.CIVILIAN_CRAFT);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.RALLY_TASK_FORCE);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.STRIKE_FORCE);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.RALLY_FIGHTERS);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.CARRIER_GROUP);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_OBJECTIVE)).add(CombatTask.CombatTaskType.PATROL);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.CONTROL);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.DEFEND);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.AVOID);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.CIVILIAN_CRAFT);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.RALLY_TASK_FORCE);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.STRIKE_FORCE);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.RALLY_FIGHTERS);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.CARRIER_GROUP);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_OBJECTIVE)).add(CombatTask.CombatTaskType.PATROL);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.CAPTURE);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.ASSAULT);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.AVOID);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.PATROL);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.CIVILIAN_CRAFT);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.RALLY_TASK_FORCE);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.STRIKE_FORCE);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.RALLY_FIGHTERS);
      ((Set)allowedTasks.get(TargetCategory.NEUTRAL_OBJECTIVE)).add(CombatTask.CombatTaskType.CARRIER_GROUP);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_SHIP)).add(CombatTask.CombatTaskType.STRIKE);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_SHIP)).add(CombatTask.CombatTaskType.HARASS);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_SHIP)).add(CombatTask.CombatTaskType.INTERCEPT);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_SHIP)).add(CombatTask.CombatTaskType.ENGAGE);
      ((Set)allowedTasks.get(TargetCategory.ENEMY_SHIP)).add(CombatTask.CombatTaskType.AVOID);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_SHIP)).add(CombatTask.CombatTaskType.LIGHT_ESCORT);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_SHIP)).add(CombatTask.CombatTaskType.DESTROYER_ESCORT);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_SHIP)).add(CombatTask.CombatTaskType.FULL_ESCORT);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.RECON);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.DEFEND);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.CIVILIAN_CRAFT);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.AVOID);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.RALLY_TASK_FORCE);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.STRIKE_FORCE);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.RALLY_FIGHTERS);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.CARRIER_GROUP);
      ((Set)allowedTasks.get(TargetCategory.FRIENDLY_WAYPOINT)).add(CombatTask.CombatTaskType.PATROL);
   }

   /**
    * Categories are relative to the owner passed to categorize, not to a fixed side. Waypoints
    * have only a friendly form.
    */
   public static enum TargetCategory {
      ENEMY_OBJECTIVE,
      NEUTRAL_OBJECTIVE,
      FRIENDLY_OBJECTIVE,
      ENEMY_SHIP,
      FRIENDLY_SHIP,
      NEUTRAL_SHIP,
      FRIENDLY_WAYPOINT,
      INVALID;

   }
}
