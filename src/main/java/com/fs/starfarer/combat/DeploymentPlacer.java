/*
 * Works out where newly deployed ships should appear relative to a reference ship that is already
 * deployed. For each reference it caches a SlotState holding two rows of ten slots, one on each
 * flank. computeSlots derives the row angles from the reference's neighbors, its heading and
 * nearby enemies. findDeploymentSlot then walks those rows outward, spacing ships by their
 * collision radii, and claims the first usable slot for the new member. Calling invalidate makes
 * the next lookup recompute the angles while keeping slot occupancy.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.combat.ai.AIUtils;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.prototype.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class DeploymentPlacer
{
  /**
   * Slots per row.
   */
  public static final int SLOT_COUNT = 10;
  private CombatFleetManager fleetManager;
  /**
   * One SlotState per reference member, created lazily by getState and never removed here.
   */
  private Map<CombatFleetManager.CombatFleetMember, SlotState> states = new HashMap();
  
  public DeploymentPlacer(CombatFleetManager fleetManager) {
    this.fleetManager = fleetManager;
  }
  
  /**
   * Only clears the computed flag. Slot lists and occupants are kept, so the next computeSlots
   * rewrites the angles in place.
   */
  public void invalidate(float rate) {
    for (SlotState state : this.states.values()) {
      state.computed = false;
    }
  }
  
  /**
   * Returns the cached state while it is still computed. A null member gets a state of its own
   * with whatever slots it already has, which for a fresh state means none.
   */
  public SlotState computeSlots(CombatFleetManager.CombatFleetMember member)
  {
    SlotState state = getState(member);
    if (state.computed) return state;
    if (member == null) { return state;
    }
    // Neighbors found in the positive and negative search directions. When one exists, that
    // flank's row is angled from it instead of from the facing.
    AIUtils.TargetResult positiveResult = AIUtils.findNeighbor(member
      .getShip(), AIUtils.SearchDirection.POSITIVE, true, null);
    AIUtils.TargetResult negativeResult = AIUtils.findNeighbor(member
      .getShip(), AIUtils.SearchDirection.NEGATIVE, true, null);
    
    Ship ship = member.getShip();
    
    // The ship's facing is used unless its speed exceeds 10, in which case its direction of travel
    // is used instead.
    float fedFacing = ship.getFacing();
    if (ship.getVelocity().length() > 10.0F) {
      fedFacing = Utils.getAngle(ship.getVelocity());
    }
    
    // A visible nearby enemy overrides the facing taken from heading or velocity.
    Ship target = AIUtils.findNearestEnemy(ship, 10000.0F);
    if ((target != null) && (CombatEngine.getInstance().getFogOfWar(ship.getOriginalOwner()).isVisible(target)))
    {
      fedFacing = Utils.getAngleBetween(ship.getLocation(), target.getLocation());
    }
    
    // Default rows run perpendicular to the facing: a facing of 0 gives a front row at -90 and a
    // back row at +90.
    float posAngle = fedFacing - 90.0F;
    float negAngle = fedFacing + 90.0F;
    
    // With a neighbor, the row is turned 90 from the line to that neighbor. A neighbor at angle 30
    // puts the front row at -60.
    if (positiveResult != null) {
      posAngle = Utils.getAngleBetween(ship.getLocation(), positiveResult
        .getEntity().getLocation()) - 90.0F;
    }
    if (negativeResult != null) {
      negAngle = Utils.getAngleBetween(ship.getLocation(), negativeResult
        .getEntity().getLocation()) + 90.0F;
    }
    
    // Rows closer than 40 apart are each pushed by half the shortfall: a gap of 10 moves each
    // angle by 15, in opposite directions set by getTurnDirection.
    float diff = Utils.getAngleDiff(posAngle, negAngle);
    if (diff < 40.0F) {
      float turn = Utils.getTurnDirection(negAngle, posAngle);
      negAngle -= turn * (40.0F - diff) * 0.5F;
      posAngle += turn * (40.0F - diff) * 0.5F;
    }
    
    // Slots are created once per state. Later recomputes only re-aim them, which keeps their
    // occupants in place.
    if (state.frontSlots.isEmpty()) {
      for (int i = 0; i < SLOT_COUNT; i++) {
        state.frontSlots.add(new PlacementSlot(posAngle, i));
        state.backSlots.add(new PlacementSlot(negAngle, i));
      }
    } else {
      for (int i = 0; i < SLOT_COUNT; i++) {
        state.frontSlots.get(i).angle = posAngle;
        state.backSlots.get(i).angle = negAngle;
      }
    }
    
    state.computed = true;
    
    return state; }

  /**
   * The reference's ship and location are read below, so reference must not be null once its state
   * has slots. A member already holding a slot for this reference is released first, so calling
   * this again re-places it instead of taking a second slot.
   */
  public PlacementSlot findDeploymentSlot(CombatFleetManager.CombatFleetMember member, CombatFleetManager.CombatFleetMember reference)
  {
    SlotState state = computeSlots(reference);
    // No rows yet, as happens for a null reference whose state was never computed.
    if (state.backSlots.isEmpty()) { return null;
    }
    // Free slots held by this member or by members that are no longer deployed.
    for (int i = 0; i < SLOT_COUNT; i++) {
      PlacementSlot slot = state.frontSlots.get(i);
      if (slot.occupant == member) {
        slot.occupant = null;
      } else if (slot.occupant != null) {
        if (this.fleetManager.getDeployedFleetMember(slot.occupant.getShip()) == null) {
          slot.occupant = null;
        }
      }
      PlacementSlot slot2 = state.backSlots.get(i);
      if (slot2.occupant == member) {
        slot2.occupant = null;
      } else if (slot2.occupant != null) {
        if (this.fleetManager.getDeployedFleetMember(slot2.occupant.getShip()) == null) {
          slot2.occupant = null;
        }
      }
    }
    
    // Gap added between consecutive ships along a row, on top of their collision radii.
    float gap = 450.0F;
    
    // Both rows start at the reference's own radius. With a reference of radius 100 and a member
    // of radius 50, the first free slot sits 100 + 450 + 50 = 600 out.
    float frontDist = reference.getShip().getCollisionRadius();
    float backDist = reference.getShip().getCollisionRadius();
    
    // Walk outward along the front and back lines, trying the front slot first at each index.
    for (int i = 0; i < 20; i++)
    {

      // Twenty steps over ten indices. The second pass revisits each slot with the distances still
      // growing, so a slot found blocked on the first pass is retried farther out.
      int index = i % SLOT_COUNT;
      PlacementSlot slot = state.frontSlots.get(index);
      if (slot.occupant == null) {
        frontDist = frontDist + gap + member.getShip().getCollisionRadius();
        slot.offset = frontDist;
        slot.spacing = (gap + 100.0F * slot.index + 100.0F);
        slot.spacing = gap;
        Vector2f v = Utils.getUnitVector(slot.angle);
        v.scale(slot.offset);
        Vector2f.add(reference.getLocation(), v, v);
        // Fighter wings take the first free slot without a blocking check.
        if ((member.isFighterWing()) || (index >= SLOT_COUNT)) {
          slot.position = v;
          slot.occupant = member;
          return slot;
        }
        if (!AIUtils.isLocationBlocked(member.getShip(), v)) {
          slot.position = v;
          slot.occupant = member;
          return slot;
        }
        // A blocked front slot falls through to the back slot at this index; frontDist keeps the
        // distance it added.
      } else {
        // An occupied front slot advances the row by its occupant's radius plus the gap, and then
        // the back slot at the same index is tried.
        frontDist = frontDist + gap + slot.occupant.getShip().getCollisionRadius();
      }

      slot = state.backSlots.get(index);
      if (slot.occupant == null) {
        backDist = backDist + gap + member.getShip().getCollisionRadius();
        slot.offset = backDist;
        slot.spacing = (gap + 100.0F * slot.index + 100.0F);
        slot.spacing = gap;
        Vector2f v = Utils.getUnitVector(slot.angle);
        v.scale(slot.offset);
        Vector2f.add(reference.getLocation(), v, v);
        if ((member.isFighterWing()) || (index >= SLOT_COUNT)) {
          slot.position = v;
          slot.occupant = member;
          return slot;
        }
        if (!AIUtils.isLocationBlocked(member.getShip(), v)) {
          slot.position = v;
          slot.occupant = member;
          return slot;
        }
      } else {
        backDist = backDist + gap + slot.occupant.getShip().getCollisionRadius();
      }
    }
    
    // Reached when every attempt was blocked or occupied.
    return null;
  }
  
  /**
   * Creates and stores an empty, uncomputed state on the first request, so this never returns
   * null.
   */
  public SlotState getState(CombatFleetManager.CombatFleetMember member) {
    SlotState state = this.states.get(member);
    if (state == null) {
      state = new SlotState();
      this.states.put(member, state);
    }
    return state;
  }
  
  /**
   * Returns null, without creating a state, for a ship that fleetManager does not list as
   * deployed.
   */
  public SlotState getStateForShip(Ship ship) {
    CombatFleetManager.CombatFleetMember m = this.fleetManager.getDeployedFleetMember(ship);
    if (m == null) return null;
    return getState(m);
  }
  
  /**
   * Cached per reference; invalidate clears computed.
   */
  public static class SlotState {
    public CombatFleetManager.CombatFleetMember member;
    public boolean computed = false;
    public List<DeploymentPlacer.PlacementSlot> frontSlots = new ArrayList();
    public List<DeploymentPlacer.PlacementSlot> backSlots = new ArrayList();
    
    public SlotState() {}
  }
  
  /**
   * One position on a row. The angle and offset give its place relative to the reference, and
   * occupant records who holds it.
   */
  public static class PlacementSlot
  {
    /**
     * Shared by all ten slots of a row and refreshed by computeSlots.
     */
    public float angle;
    /**
     * Distance from the reference, rewritten each time findDeploymentSlot tries this slot, even
     * when the slot then turns out to be blocked.
     */
    public float offset;
    public float spacing;
    public int index;
    public CombatFleetManager.CombatFleetMember occupant;
    public Vector2f position = new Vector2f();
    
    public PlacementSlot(float angle, int index) {
      this.angle = angle;
      this.index = index;
    }
  }
}
