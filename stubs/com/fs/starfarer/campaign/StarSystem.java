// Stand-in for the campaign's star system.
package com.fs.starfarer.campaign;

public class StarSystem extends BaseLocation {
	private final String baseName;
	public StarSystem(String baseName) {
		super(baseName + " Star System");
		this.baseName = baseName;
	}
	public String getBaseName() { return baseName; }
}
