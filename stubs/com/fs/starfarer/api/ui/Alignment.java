// Stand-in for the game API's alignment of text and UI pieces.
package com.fs.starfarer.api.ui;

public enum Alignment {
	MID, TL, TR, BL, BR, LMID, RMID, TMID, BMID
}
