/*
 * Runs timed maneuvers one at a time, in insertion order. current holds the running entry, taken
 * off the front of entries. advance ticks that entry's maneuver and clock; once elapsed time
 * passes its duration, the entry is dropped and the next one starts on the following advance. The
 * other methods forward to the current maneuver, returning Float.MAX_VALUE, null or false when
 * nothing runs.
 */
package com.fs.starfarer.combat.ai.movement.maneuvers;

import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.combat.entities.Ship;

import java.util.ArrayList;
import java.util.List;

public class ManeuverQueue {

	private class QueueEntry {
		private Maneuver maneuver;
		private float duration;
		private float elapsed;
		private boolean finished = false;
		
		public QueueEntry(Maneuver maneuver, float duration) {
			this.maneuver = maneuver;
			this.duration = duration;
			this.elapsed = 0;
		}
		
		public void advance(float amount) {
			maneuver.advance(amount);
			elapsed += amount;
			
			// Strictly greater: a duration of 0 ends after the first positive step, and a duration
			// of 2 with 0.5-second steps ends on the fifth step.
			if (elapsed > duration) {
				finished = true;
			}
		}
		
		public boolean isFinished() {
			return finished;
		}
		
		public Maneuver getManeuver() {
			return maneuver;
		}
	}
	
	private List<QueueEntry> entries = new ArrayList<QueueEntry>();
	private QueueEntry current = null;
	private Ship ship;
	
	
	public ManeuverQueue(Ship ship) {
		this.ship = ship;
	}

	public float getRemainingTime() {
		float total = 0;
		
		// Sums only waiting entries; the running entry was removed from the list and is not
		// counted.
		for (QueueEntry entry : entries) {
			total += entry.duration - entry.elapsed;
		}
		
		return total;
	}
	
	public void addManeuver(Maneuver maneuver, float duration) {
		entries.add(new QueueEntry(maneuver, duration));
		
		// Starts the new maneuver at once when nothing is running.
		if (current == null) current = entries.remove(0);
	}
	
	public void advance(float amount) {
		if (current != null && current.isFinished()) current = null;
		
		if (current == null && entries.isEmpty()) return;
		
		// The next entry starts only on the frame after the previous one ended, so issueCommands
		// has nothing to run in between.
		if (current == null) current = entries.remove(0);
		
		current.advance(amount);
		
		if (current != null && current.isFinished()) {
			// When a strafe, pursuit or attack-run maneuver expires, its target is recorded in the
			// MANEUVER_TARGET flag with 1f.
			if (current.getManeuver() instanceof StrafeTargetManeuverV2 || current.getManeuver() instanceof PursuitManeuver
					|| current.getManeuver() instanceof AttackRunManeuver) {
				ship.getAIFlags().setFlag(ShipwideAIFlags.AIFlags.MANEUVER_TARGET, 1f, current.getManeuver().getTarget());
			}
			current = null;
		}
		
	}
	
	public void clear() {
		entries.clear();
		current = null;
	}
	
	public void issueCommands() {
		if (current == null) return;
		
		current.getManeuver().issueCommands();
	}
	
	public float getDesiredFacing() {
		if (current == null) return Float.MAX_VALUE;
		
		return current.getManeuver().getDesiredFacing();
	}
	
	public float getBaseFacing() {
		if (current == null) return Float.MAX_VALUE;
		
		return current.getManeuver().getBaseFacing();
	}
	
	public boolean isInterruptible() {
		// An idle queue reports that it cannot be interrupted.
		if (current == null) return false;
		return current.getManeuver().isInterruptible();
	}
	
	public Maneuver getCurrentManeuver() {
		return current == null? null: current.getManeuver();
	}
	
	public boolean isIdle() {
		if (current == null && entries.isEmpty()) return true;
		return false;
	}
}
