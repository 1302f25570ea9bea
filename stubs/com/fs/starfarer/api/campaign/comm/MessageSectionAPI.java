// Stand-in for the game API's section of a comm message.
package com.fs.starfarer.api.campaign.comm;

import java.awt.Color;
import java.util.List;

public interface MessageSectionAPI {
	public String getTitle();
	public List getBody();
	public String[] getHighlights();
	public Color[] getHighlightColors();
	public boolean isEmpty();
}
