// Stand-in for the engine's fighter wing: its members, leader (the first member), carrier and
// spec, and the range it flies from the carrier.
package com.fs.starfarer.combat.ai;

import com.fs.starfarer.combat.entities.Ship;

import java.util.ArrayList;
import java.util.List;

public class FighterWing {
	public static class WingSpec {
		private final boolean interceptor;
		public WingSpec(boolean interceptor) {
			this.interceptor = interceptor;
		}
		public boolean isInterceptor() {
			return interceptor;
		}
	}

	private final List<Ship> members = new ArrayList<Ship>();
	private final Ship sourceShip;
	private final WingSpec spec;
	private final float range;

	public FighterWing(Ship sourceShip, WingSpec spec, float range) {
		this.sourceShip = sourceShip;
		this.spec = spec;
		this.range = range;
	}

	public void addMember(Ship ship) { members.add(ship); }
	public List<Ship> getMembers() { return members; }
	public Ship getLeader() { return members.isEmpty() ? null : members.get(0); }
	public boolean isLeader(Ship ship) { return ship != null && ship == getLeader(); }
	public Ship getSourceShip() { return sourceShip; }
	public WingSpec getSpec() { return spec; }
	public float getRange() { return range; }
}
