// Stand-in for the game API's button corner-cut style.
package com.fs.starfarer.api.ui;

public enum CutStyle {
	NONE, ALL, TL_BR, TR_BL
}
