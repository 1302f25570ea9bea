/*
 * Snapshots a faction's priority weapons, fighters and ships, plus a clone of its doctrine, and
 * can later write that snapshot back. The constructor copies the current state into private sets.
 * restoreToFaction empties the faction's priority lists, re-adds the saved ids, then copies the
 * saved doctrine onto the faction's own doctrine. equals and hashCode compare the saved sets and
 * doctrine but not the faction, so backups of two factions with identical contents are equal.
 */
package com.fs.starfarer.campaign.command;

import com.fs.starfarer.campaign.Faction;
import com.fs.starfarer.loading.specs.FactionDoctrine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FactionPriorityBackup {
	private Set<String> priorityWeapons = new HashSet<String>();
	private Set<String> priorityFighters = new HashSet<String>();
	private Set<String> priorityShips = new HashSet<String>();
	private FactionDoctrine doctrine;
	private Faction faction;
	
	public FactionPriorityBackup(Faction faction) {
		this.faction = faction;
		// Cloned so the snapshot is a separate object from the faction's live doctrine.
		this.doctrine = faction.getDoctrine().clone();
		priorityWeapons.addAll(faction.getPriorityWeapons());
		priorityFighters.addAll(faction.getPriorityFighters());
		priorityShips.addAll(faction.getPriorityShips());
	}
	
	public void restoreToFaction() {
		// Iterates over a copy, because each removal may change the collection returned by
		// getPriorityWeapons.
		for (String id : new ArrayList<String>(faction.getPriorityWeapons())) {
			faction.removePriorityWeapon(id);
		}
		for (String id : new ArrayList<String>(faction.getPriorityFighters())) {
			faction.removePriorityFighter(id);
		}
		for (String id : new ArrayList<String>(faction.getPriorityShips())) {
			faction.removePriorityShip(id);
		}
		// Re-added only after all three lists are emptied, so ids added since the snapshot do not
		// survive the restore.
		for (String id : priorityWeapons) {
			faction.addPriorityWeapon(id);
		}
		for (String id : priorityFighters) {
			faction.addPriorityFighter(id);
		}
		for (String id : priorityShips) {
			faction.addPriorityShip(id);
		}
		// Copied into the faction's existing doctrine object rather than replacing it, so the same
		// backup can restore again later.
		doctrine.copyTo(faction.getDoctrine());
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// HashSet hash codes sum their elements' hashes, so sets with the same ids hash alike in
		// any insertion order.
		result = prime * result + ((doctrine == null) ? 0 : doctrine.hashCode());
		result = prime * result + ((priorityFighters == null) ? 0 : priorityFighters.hashCode());
		result = prime * result + ((priorityShips == null) ? 0 : priorityShips.hashCode());
		result = prime * result + ((priorityWeapons == null) ? 0 : priorityWeapons.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FactionPriorityBackup other = (FactionPriorityBackup) obj;
		if (doctrine == null) {
			if (other.doctrine != null)
				return false;
		} else if (!doctrine.equals(other.doctrine))
			return false;
		if (priorityFighters == null) {
			if (other.priorityFighters != null)
				return false;
		} else if (!priorityFighters.equals(other.priorityFighters))
			return false;
		if (priorityShips == null) {
			if (other.priorityShips != null)
				return false;
		} else if (!priorityShips.equals(other.priorityShips))
			return false;
		if (priorityWeapons == null) {
			if (other.priorityWeapons != null)
				return false;
		} else if (!priorityWeapons.equals(other.priorityWeapons))
			return false;
		return true;
	}
	
	public static void compareSetsDemo(String [] arg){
		Set<String> one=new HashSet<String>();
		Set<String> two=new HashSet<String>();
		one.add("1");
		one.add("2");
		one.add("3");
		two.add("2");
		two.add("1");
		two.add("3");
		System.out.println(one.equals(two));
	}


}
