// Stand-in for the engine's fighter bays of a carrier: one launch bay per wing it carries.
package com.fs.starfarer.combat.entities.ship;

import com.fs.starfarer.combat.ai.FighterWing;

import java.util.ArrayList;
import java.util.List;

public class FighterBays {
	public static class LaunchBay {
		private FighterWing wing;
		public LaunchBay(FighterWing wing) {
			this.wing = wing;
		}
		public FighterWing getWing() { return wing; }
		public void setWing(FighterWing wing) { this.wing = wing; }
	}

	private final List<LaunchBay> bays = new ArrayList<LaunchBay>();

	public List<LaunchBay> getBays() {
		return bays;
	}
}
