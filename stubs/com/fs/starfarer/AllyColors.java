// Stand-in for the game's UI colour table: plain named colours for sides, text and highlights.
package com.fs.starfarer;

import java.awt.Color;

/**
 * The colours are fixed values set in code. The aliases, such as TEXT_COLOR, text and
 * HIGHLIGHT_COLOR, are copied at class load, so reassigning TEXT later leaves them unchanged.
 */
public class AllyColors {
	public static Color ALLIED = new Color(120, 220, 120, 255);
	public static Color FRIENDLY_COLOR = new Color(70, 200, 255, 255);
	public static Color HOSTILE_COLOR = new Color(255, 80, 60, 255);
	public static Color NEUTRAL_COLOR = new Color(200, 200, 200, 255);
	public static Color BODY = new Color(170, 222, 255, 255);
	public static Color DEFAULT_COLOR = new Color(170, 222, 255, 255);
	public static Color TEXT = new Color(170, 222, 255, 255);
	public static Color TEXT_COLOR = TEXT;
	public static Color text = TEXT;
	public static Color textColor = TEXT;
	public static Color LABEL = new Color(110, 170, 200, 255);
	public static Color LABEL_COLOR = LABEL;
	public static Color labelColor = LABEL;
	public static Color TITLE_COLOR = new Color(200, 240, 255, 255);
	public static Color VALUE_COLOR = new Color(255, 255, 255, 255);
	public static Color HIGHLIGHT = new Color(255, 200, 0, 255);
	public static Color HIGHLIGHT_COLOR = HIGHLIGHT;
	public static Color highlightColor = HIGHLIGHT;
	public static Color NOTE = new Color(140, 140, 140, 255);
	public static Color WARNING = new Color(255, 60, 60, 255);
	public static Color TILDE = new Color(90, 130, 150, 255);
	public static Color arcColor = new Color(70, 200, 255, 255);
	public static Color bracketColor = new Color(70, 200, 255, 255);
	public static Color missionIndicator = new Color(255, 200, 0, 255);
}
