// Stand-in for the campaign's hyperspace location.
package com.fs.starfarer.campaign;

public class Hyperspace extends BaseLocation {
	public Hyperspace() {
		super("Hyperspace");
	}
}
