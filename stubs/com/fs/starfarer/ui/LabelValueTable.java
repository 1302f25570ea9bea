// Stand-in for the UI framework's two-column label/value table: holds its rows and colours.
package com.fs.starfarer.ui;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class LabelValueTable extends UIComponent {
	private final float labelWidth;
	private final float rowHeight;
	private Color labelColor;
	private Color valueColor;
	private final List<String[]> rows = new ArrayList<String[]>();

	public LabelValueTable(float labelWidth, float rowHeight) {
		this.labelWidth = labelWidth;
		this.rowHeight = rowHeight;
	}
	public void setLabelColor(Color c) { labelColor = c; }
	public Color getLabelColor() { return labelColor; }
	public void setValueColor(Color c) { valueColor = c; }
	public Color getValueColor() { return valueColor; }
	public void addRow(String label, String value) {
		rows.add(new String[] {label, value});
	}
	public List<String[]> getRows() { return rows; }
	/** Sizes to the label column plus the longest value (half the row height per character), one row high each. */
	public void autoSize() {
		float max = 0;
		for (String[] row : rows) max = Math.max(max, (row[1] == null ? 0 : row[1].length()) * rowHeight / 2f);
		setSize(labelWidth + max, rows.size() * rowHeight);
	}
}
