// Stand-in for the command screen's table sizes.
package com.fs.starfarer.campaign.command;

public class TableConstants {
	public static final float ROW_HEIGHT = 25f;
	public static final int TABLE_ROWS = 20;
}
