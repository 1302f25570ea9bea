/*
 * Collects the fleet members fighting on one side. Each member it creates is tagged with that side
 * number. It also handles flagship selection and totals deployment points. getMembers hands out
 * the live list, so changes made through it show up here.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.fleet.FleetMember;

import java.util.ArrayList;
import java.util.List;

public class FleetGroup
{
  private String name = null;
  
  private int side;
  private List<FleetMember> members = new ArrayList();
  
  private String label = null;
  
  public FleetGroup(int side) {
    this(side, null);
  }
  
  public FleetGroup(int side, String name)
  {
    this.name = name;
    this.side = side;
  }
  
  public String getName() { return this.name; }
  
  public void setName(String name) {
    this.name = name;
  }
  
  /**
   * Ignores a member that is not in this group. Otherwise it flags that member and clears the flag
   * on every other member.
   */
  public void selectFlagship(FleetMember fm) {
    if (!this.members.contains(fm)) return;
    for (FleetMember other : this.members) {
      if (other == fm) {
        other.setFlagship(true);
      } else {
        other.setFlagship(false);
      }
    }
  }
  
  public void addMember(String specId, FleetMemberType type) {
    this.members.add(new FleetMember(this.side, specId, type));
  }
  
  /**
   * Unlike selectFlagship, setting the flag here leaves the other members' flags as they were.
   */
  public void addMemberWithFlag(String specId, FleetMemberType type, boolean flagship) {
    createMember(specId, null, type, flagship);
  }
  
  public FleetMember createMember(String specId, String memberName, FleetMemberType type, boolean flagship) {
    FleetMember fm = new FleetMember(this.side, specId, type, memberName);
    fm.setFlagship(flagship);
    this.members.add(fm);
    return fm;
  }
  
  /**
   * Adds the member as it is, without giving it this group's side.
   */
  public void addExistingMember(FleetMember inExisting) {
    this.members.add(inExisting);
  }
  
  public List<FleetMember> getMembers() {
    return this.members;
  }
  
  public int getSide() {
    return this.side;
  }
  
  /**
   * Only members created after the change get the new side; existing members keep the side they
   * were built with.
   */
  public void setSide(int side) { this.side = side; }
  
  public String getLabel() {
    return this.label;
  }
  
  public void setLabel(String label) { this.label = label; }
  
  /**
   * Casts to int after every addition. If costs carry fractions, each running sum is truncated:
   * costs of 2.5 and 2.5 give 2, then 4.
   */
  public int getTotalDeploymentPoints()
  {
    int result = 0;
    for (FleetMember member : this.members) {
      result = (int)(result + member.getDeploymentPointsCost());
    }
    return result;
  }
}
