// Stand-in for the game API's top-level game states.
package com.fs.starfarer.api;

public enum GameState {
	TITLE, CAMPAIGN, COMBAT
}
