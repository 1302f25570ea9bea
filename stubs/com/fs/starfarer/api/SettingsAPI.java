// Stand-in for the game API's settings.
package com.fs.starfarer.api;

import java.awt.Color;

public interface SettingsAPI {
	public Color getColor(String id);
	public GameState getCurrentState();
}
