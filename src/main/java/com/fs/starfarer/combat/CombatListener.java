/*
 * Callback contract for objects that follow a battle as it unfolds. It covers fleet members moving
 * in and out of combat, losses of ships and fighter wings, objective captures and issued orders.
 * The objective and order callbacks carry the owning side as an int alongside the object.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.combat.BattleObjectiveAPI;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.combat.ai.FighterWingGroup;
import com.fs.starfarer.combat.entities.Ship;

public abstract interface CombatListener
{
  public abstract void fleetMemberDeployed(CombatFleetManager.CombatFleetMember member);
  
  public abstract void fleetMemberRetreated(CombatFleetManager.CombatFleetMember member);
  
  public abstract void shipDisabled(Ship ship);
  
  public abstract void shipDestroyed(Ship ship);
  
  public abstract void fighterWingDestroyed(FighterWingGroup wing);
  
  public abstract void objectiveChangedOwner(int owner, BattleObjectiveAPI objective);
  
  public abstract void orderGiven(int owner, FleetOrder order);
  
  public abstract void fleetMemberCaptured(FleetMember member);
}
