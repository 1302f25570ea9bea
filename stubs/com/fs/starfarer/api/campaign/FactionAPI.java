// Stand-in for the game API's faction.
package com.fs.starfarer.api.campaign;

import java.awt.Color;

/**
 * Declares the faction's id, display names and UI colours.
 */
public interface FactionAPI {
	public String getId();
	public String getDisplayName();
	public String getDisplayNameWithArticle();
	public Color getBaseUIColor();
	public Color getDarkUIColor();
	public Color getGridUIColor();
	public Color getBrightUIColor();
}
