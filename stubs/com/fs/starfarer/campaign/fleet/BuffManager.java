// Stand-in for the campaign's temporary effects on a fleet member: each buff applies itself and
// is dropped once it has run its time.
package com.fs.starfarer.campaign.fleet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BuffManager {
	/** One temporary effect. */
	public static interface Buff {
		public void apply(FleetMember member);
		public void advance(float days);
		public boolean isExpired();
	}
	private final List<Buff> buffs = new ArrayList<Buff>();
	public void addBuff(Buff buff) { buffs.add(buff); }
	public List<Buff> getBuffs() { return buffs; }
	public void advance(float days) {
		for (Iterator<Buff> it = buffs.iterator(); it.hasNext();) {
			Buff b = it.next();
			b.advance(days);
			if (b.isExpired()) it.remove();
		}
	}
	public void applyBuffs(FleetMember member) {
		for (Buff b : buffs) b.apply(member);
	}
}
