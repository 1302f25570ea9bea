// Stand-in for the game API's jump point and the places it leads to.
package com.fs.starfarer.api.campaign;

public interface JumpPointAPI extends SectorEntityToken {
	/** One place a jump point leads to. */
	public static class JumpDestination {
		private final SectorEntityToken destination;
		private final String labelInInteractionDialog;
		public JumpDestination(SectorEntityToken destination, String labelInInteractionDialog) {
			this.destination = destination;
			this.labelInInteractionDialog = labelInInteractionDialog;
		}
		public SectorEntityToken getDestination() { return destination; }
		public String getLabelInInteractionDialog() { return labelInInteractionDialog; }
	}
}
