/*
 * An AI that takes fleet orders, reports whether it is engaged, and is told about orders given to
 * its battle group.
 */
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.combat.FleetOrder;
import com.fs.starfarer.combat.tasks.TaskAssignment;

public interface Orderable extends AI {
	boolean canObeyOrders();
	boolean isEngaged();
	TaskAssignment getOrders();
	void notifyNewOrderGivenToBattleGroup(FleetOrder order);
}
