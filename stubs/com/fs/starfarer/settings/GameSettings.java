// Stand-in for the game API's settings object: colours from the loaded settings, and the game
// state the game is in.
package com.fs.starfarer.settings;

import com.fs.starfarer.api.GameState;
import com.fs.starfarer.api.SettingsAPI;

import java.awt.Color;

public class GameSettings implements SettingsAPI {
	private GameState currentState = GameState.TITLE;

	public Color getColor(String id) {
		return StarfarerSettings.getColor(id);
	}
	public GameState getCurrentState() { return currentState; }
	public void setCurrentState(GameState state) { currentState = state; }
}
