// Stand-in for the UI framework's grid of name/value cells: holds its cells and colours.
package com.fs.starfarer.ui;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

public class NameValueGrid extends UIComponent {
	private final String font;
	private Color nameColor;
	private Color valueColor;
	private final Map<String, String[]> cells = new LinkedHashMap<String, String[]>();

	public NameValueGrid(String font, float width, float height, int cols, int rows) {
		this.font = font;
		setSize(width, height);
	}
	public void setNameColor(Color c) { nameColor = c; }
	public void setValueColor(Color c) { valueColor = c; }
	public void add(int col, int row, String name, String value) {
		cells.put(col + "," + row, new String[] {name, value});
	}
	public String[] get(int col, int row) { return cells.get(col + "," + row); }
}
