// Stand-in for the campaign UI's sortable table: holds its header and rows, sorts with the
// listener's comparator, and sizes itself to a number of rows.
package com.fs.starfarer.campaign.ui;

import com.fs.starfarer.ui.ScreenPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UITable extends ScreenPanel {
	/** Supplies row order and hears of selections and sorts. */
	public static interface Listener {
		public Comparator<TableRow> tableGetComparator(UITable table, Object columnId);
		public void tableRowSelected(UITable table, TableRow row, Object buttonId);
		public void tableSortFinished(UITable table, ColumnHeader.Sort sort);
	}

	private final float rowHeight;
	private final ColumnHeader header;
	private final Listener listener;
	private final List<TableRow> rows = new ArrayList<TableRow>();
	private String emptyText;
	private boolean withBackground;
	private boolean recomputeSuspended;
	private ColumnHeader.Sort sort;
	private final java.util.Map<Object, Boolean> directions = new java.util.HashMap<Object, Boolean>();

	public UITable(float width, float rowHeight, ColumnHeader header, Listener listener) {
		this.rowHeight = rowHeight;
		this.header = header;
		this.listener = listener;
		setSize(width, rowHeight);
	}
	public ColumnHeader getHeader() { return header; }
	public List<TableRow> getRows() { return rows; }
	public String getEmptyText() { return emptyText; }
	public void setEmptyText(String text) { emptyText = text; }
	public boolean isWithBackground() { return withBackground; }
	public void setWithBackground(boolean b) { withBackground = b; }
	/** Room for the header and this many rows. */
	public void autoSizeToRows(int count) {
		setSize(getWidth(), rowHeight * (count + 1));
	}
	public void clear() {
		for (TableRow row : rows) remove(row);
		rows.clear();
	}
	public void suspendRecompute() { recomputeSuspended = true; }
	public void resumeRecompute() {
		recomputeSuspended = false;
		layoutRows();
	}
	public boolean isRecomputeSuspended() { return recomputeSuspended; }
	public void addRow(TableRow row) {
		rows.add(row);
		add(row).setSize(getWidth(), rowHeight);
		if (!recomputeSuspended) layoutRows();
	}
	private void layoutRows() {
		for (int i = 0; i < rows.size(); i++) rows.get(i).getPosition().inTL(0, rowHeight * (i + 1));
	}
	public ColumnHeader.Sort getSort() { return sort; }
	/** Sorts by the column; a null direction reverses the column's last direction (ascending first). */
	public void sort(Object columnId, Boolean descending) {
		boolean desc = descending != null ? descending : !(directions.containsKey(columnId) ? directions.get(columnId) : true);
		directions.put(columnId, desc);
		Comparator<TableRow> comparator = listener.tableGetComparator(this, columnId);
		Collections.sort(rows, desc ? Collections.reverseOrder(comparator) : comparator);
		sort = new ColumnHeader.Sort(columnId, desc);
		layoutRows();
		listener.tableSortFinished(this, sort);
	}
	/** A click on a row. */
	public void selectRow(TableRow row, Object buttonId) {
		listener.tableRowSelected(this, row, buttonId);
	}
}
