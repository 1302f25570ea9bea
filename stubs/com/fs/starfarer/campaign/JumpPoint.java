// Stand-in for the campaign's jump point: where it leads, and whether it anchors a star.
package com.fs.starfarer.campaign;

import com.fs.starfarer.api.campaign.JumpPointAPI;

import java.util.ArrayList;
import java.util.List;

public class JumpPoint extends BaseToken implements JumpPointAPI {
	private final List<JumpDestination> destinations = new ArrayList<JumpDestination>();
	private boolean starAnchor;

	public JumpPoint(String name, float radius) {
		super(name, radius);
	}
	public List<JumpDestination> getDestinations() { return destinations; }
	public void addDestination(JumpDestination dest) { destinations.add(dest); }
	public boolean isStarAnchor() { return starAnchor; }
	public void setStarAnchor(boolean starAnchor) { this.starAnchor = starAnchor; }
}
