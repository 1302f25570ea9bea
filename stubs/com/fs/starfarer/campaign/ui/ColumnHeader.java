// Stand-in for the campaign UI table's column header: its columns and the faction colouring it.
package com.fs.starfarer.campaign.ui;

import com.fs.starfarer.campaign.Faction;

import java.util.ArrayList;
import java.util.List;

public class ColumnHeader {
	/** The column a table was last sorted by, and which way. */
	public static class Sort {
		public final Object column;
		public final boolean descending;
		public Sort(Object column, boolean descending) {
			this.column = column;
			this.descending = descending;
		}
	}
	/** One column. */
	public static class Column {
		public final Object id;
		public final String title;
		public final float width;
		public final boolean sortable;
		public Column(Object id, String title, float width, boolean sortable) {
			this.id = id;
			this.title = title;
			this.width = width;
			this.sortable = sortable;
		}
	}

	private final Faction faction;
	private final List<Column> columns = new ArrayList<Column>();
	public ColumnHeader(Faction faction) {
		this.faction = faction;
	}
	public Faction getFaction() { return faction; }
	public void addColumn(Object id, String title, float width, boolean sortable) {
		columns.add(new Column(id, title, width, sortable));
	}
	public List<Column> getColumns() { return columns; }
}
