/*
 * Groups up to 12 fleet members under one fleet id and keeps a queue of orders whose first entry
 * is the current one. giveOrder appends to the queue, subject to stacking rules and the fleet's
 * order capacity, and completeCurrentOrder pops the head. When a RETREAT becomes the only order in
 * a prioritized group, every member is instead split into a group of its own through the group
 * manager. advance runs the group AI each frame and drops all orders once the group empties.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.combat.CombatFleetManager.CombatFleetMember;
import com.fs.starfarer.combat.FleetOrder.OrderType;
import com.fs.starfarer.combat.ai.BattleGroupAI;
import com.fs.starfarer.combat.entities.Ship;
import com.fs.starfarer.combat.systems.ShipWeapon;
import com.fs.util.container.Pair;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

public class BattleGroup {
	/**
	 * Roles checked by acceptsWeapon; all of them start enabled.
	 */
	public static enum WeaponRole {
		STANDARD,
		PD,
		MISSILE,
		STRIKE,
	}

	private EnumSet<WeaponRole> enabledRoles = EnumSet.allOf(WeaponRole.class);
	
	private int priority;
	private List<CombatFleetMember> members = new LinkedList<CombatFleetMember>();
	private List<FleetOrder> orders = new ArrayList<FleetOrder>();
	private int fleetId;
	private BattleGroupAI ai;
	private final BattleGroupManager groupManager;
	
	/**
	 * Remembers whether the group was already empty, so orders are cleared once, on the step from
	 * having members to having none.
	 */
	private boolean wasEmpty = false;
	
	
	public BattleGroup(BattleGroupManager groupManager, int fleetId, int priority) {
		this.groupManager = groupManager;
		this.fleetId = fleetId;
		this.priority = priority;
		ai = new BattleGroupAI(this);
	}
	
	public boolean acceptsWeapon(ShipWeapon weapon) {
		if (weapon.hasAIHint(WeaponAPI.AIHints.STRIKE) && !enabledRoles.contains(WeaponRole.STRIKE)) return false;
		// Point-defence and anti-fighter hints are both governed by the PD role.
		if ((weapon.hasAIHint(WeaponAPI.AIHints.PD) || weapon.hasAIHint(WeaponAPI.AIHints.ANTI_FTR)) && 
				!enabledRoles.contains(WeaponRole.PD)) return false;
		if (weapon.getType() == WeaponAPI.WeaponType.MISSILE && !enabledRoles.contains(WeaponRole.MISSILE)) return false;
		return true;
	}

	public void advance(float amount) {
		ai.advance(amount);
		
		if (isEmpty() && !wasEmpty) {
			clearOrders();
			wasEmpty = true;
		} else if (!isEmpty() && wasEmpty) {
			wasEmpty = false;
		}
	}
	
	
	public CombatFleetMember getGroupLeader() {
		return ai.getGroupLeader();
	}
	
	public int getMemberCount() {
		return members.size();
	}
	
	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	public boolean addMember(CombatFleetMember member) {
		if (member == null || members.contains(member)) return false;
		// The group is full at 12 members.
		if (members.size() >= 12) return false;
		
		members.add(member);
		// The member is added before the order is given because giveOrder ignores empty groups; a
		// first member joining a group with no queued orders gets a default ENGAGE.
		if (members.size() == 1) {
			if (getOrders().size() == 0) {
				giveOrder(new FleetOrder(this, OrderType.ENGAGE));
			}
		}
		return true;
	}
	
	public void removeMember(CombatFleetMember member) {
		members.remove(member);
		if (members.isEmpty()) {
			ai.reset();
		}
	}
	
	public void clearMembers() {
		members.clear();
		if (members.isEmpty()) {
			ai.reset();
		}
	}
	
	public List<CombatFleetMember> getMembers() {
		return members;
	}
	
	public FleetOrder getCurrentOrder() {
		if (orders.isEmpty()) return null;
		return orders.get(0);
	}
	
	public boolean hasOrderType(OrderType type) {
		if (getCurrentOrder() == null) return false;
		return getCurrentOrder().getType() == type;
	}
	
	public List<FleetOrder> getOrders() {
		return orders;
	}

	
	/**
	 * Precondition: the queue is not empty, since remove(0) on an empty list throws. If a lone
	 * RETREAT is left as the new current order of a prioritized group, the members are split off
	 * to retreat individually.
	 */
	public void completeCurrentOrder() {
		orders.remove(0);
		
		FleetOrder order = getCurrentOrder();
		if (order != null && 
			order.getType() == OrderType.RETREAT && 
			!isUnprioritized() &&
			orders.size() == 1) {
			issueToMembers(order);
		}
	}
	
	public void clearOrders() {
		orders.clear();
	}
	
	/**
	 * A priority of -1 marks the group as unprioritized.
	 */
	public boolean isUnprioritized() {
		if (priority == -1) return true;
		return false;
	}
	
	private void issueToMembers(FleetOrder order) {
		// Iterates over a copy, so the loop is unaffected if the group manager alters this list;
		// each member gets a fresh group whose orders are cleared before the order is given.
		for (CombatFleetMember member : new LinkedList<CombatFleetMember>(members)) {
			groupManager.removeFromGroups(member);
			BattleGroup g = groupManager.createGroupFor(member);
			g.clearOrders();
			g.giveOrder(order);
		}
		ai.reset();
	}
	
	public void giveOrder(FleetOrder order) {
		if (isEmpty()) return;
		
		// Stacking rules against the last queued order: nothing is queued after ENGAGE or RETREAT,
		// and a CAPTURE of the same objective is not queued twice.
		if (orders.size() > 0) {
			FleetOrder prev = orders.get(orders.size() - 1);
			OrderType prevType = prev.getType();
			OrderType newType = order.getType();
			if (prevType == OrderType.ENGAGE || prevType == OrderType.RETREAT) return;
			if (newType == OrderType.ENGAGE && prevType == OrderType.ENGAGE) return;
			if (newType == OrderType.CAPTURE && prevType == OrderType.CAPTURE &&
					prev.getObjective() == order.getObjective()) {
				return;
			}
		}
		
		// A first RETREAT for a prioritized group is reported and handed straight to the members
		// in their own groups instead of being queued.
		if (order.getType() == OrderType.RETREAT && !isUnprioritized() && orders.isEmpty()) {
			CombatEngine.getInstance().reportOrderGiven(fleetId, order);
			issueToMembers(order);
			return;
		}
		
		// An order is queued only while the fleet's order manager has capacity, consuming one unit
		// per order; the AI is notified even when the order was not queued.
		FadeCounter orderManager = CombatEngine.getInstance().getFleetManager(fleetId).getOrderManager();
		if (orderManager.hasRemaining()) {
			orders.add(order);
			orderManager.consume();
			CombatEngine.getInstance().reportOrderGiven(fleetId, order);
		}
		ai.notifyNewOrderGivenToBattleGroup(order);
	}

	public int getFleetId() {
		return fleetId;
	}
	
	public boolean isEmpty() {
		return members.isEmpty();
	}
	
	public boolean isRetreating() {
		if (orders.isEmpty()) return false;
		return orders.get(0).getType() == OrderType.RETREAT;
	}
	
	/**
	 * First is the total weight, second the weighted center location.
	 */
	public Pair<Float, Vector2f> getWeightedCenter() {
		Vector2f center = new Vector2f();
		float total = 0;
		for (CombatFleetMember member : getMembers()) {
			Ship ship = member.getShip();
			if (ship == null) continue;
			// Weight is the hull size ordinal, so the lowest size contributes nothing; weights 1
			// at (0,0) and 3 at (4,0) give a total of 4 and a center of (3,0).
			float weight = ship.getHullSize().ordinal();
			center.x += ship.getLocation().x * weight;
			center.y += ship.getLocation().y * weight;
			total += weight;
		}
		// Returns null when no member has a ship or every weight is zero.
		if (total == 0) return null;
		center.scale(1f / total);
		
		return new Pair<Float, Vector2f>(total, center);
	}
}
