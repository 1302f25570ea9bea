/*
 * Plain data types for choosing maneuvers: the maneuver kinds, a chosen maneuver with its
 * strength, and per-maneuver weights with minimum, maximum and preferred range.
 */
package com.fs.starfarer.combat.ai;

public class AIStates {
	
	public enum ManeuverType {
		FLEE,
		STRAFE,
		HOVER,
		BACK_AWAY,
		PURSUE
	}
	
	public static class ManeuverChoice {
		private ManeuverType maneuver;
		private float strength;
	}
	
	public static class ManeuverWeights {
		private float fleeWeight;
		private float strafeWeight;
		private float hoverWeight;
		private float backAwayWeight;
		private float pursueWeight;
		
		private float minRange;
		private float maxRange;
		private float preferredRange;
	}
}
