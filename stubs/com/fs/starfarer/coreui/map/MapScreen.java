// Stand-in for the core UI's map screen: the modes it opens in.
package com.fs.starfarer.coreui.map;

public class MapScreen {
	public static enum Mode {
		SECTOR, SYSTEM, INTEL, INTEL_MESSAGES
	}
}
