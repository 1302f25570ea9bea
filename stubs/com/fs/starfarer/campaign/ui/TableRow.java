// Stand-in for the campaign UI table's row: the data it shows.
package com.fs.starfarer.campaign.ui;

import com.fs.starfarer.ui.ScreenPanel;

public class TableRow extends ScreenPanel {
	private final UITable table;
	private final ColumnHeader header;
	private final Object data;

	public TableRow(UITable table, Object data) {
		this.table = table;
		this.header = table == null ? null : table.getHeader();
		this.data = data;
	}
	/**
	 * A row built from a bare header has no table, so getTable returns null for it.
	 */
	public TableRow(ColumnHeader header, Object data) {
		this.table = null;
		this.header = header;
		this.data = data;
	}
	public UITable getTable() { return table; }
	public ColumnHeader getHeader() { return header; }
	public Object getData() { return data; }
}
