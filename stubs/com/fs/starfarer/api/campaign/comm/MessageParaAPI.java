// Stand-in for the game API's paragraph of a comm message.
package com.fs.starfarer.api.campaign.comm;

import java.awt.Color;

public interface MessageParaAPI {
	public String getHeading();
	public String getBody();
	public Color getHeadingColor();
	public Color getBodyColor();
}
