/*
 * Lists the player faction's known hullmods in a three-column table, filtered by a tag panel of
 * manufacturer names, and lets the player toggle each row's blueprint-enabled state. The hullmod
 * list is built once in the constructor. createTags counts hullmods per manufacturer to label the
 * tags, and updateTable rebuilds the rows for the selected manufacturers and sorts them by name.
 * The bulk and auto-enable actions act on the player faction's priority hullmods and auto-enable
 * setting.
 */
package com.fs.starfarer.campaign.command;

import com.fs.starfarer.api.util.CountingMap;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.Faction;
import com.fs.starfarer.campaign.ui.ColumnHeader;
import com.fs.starfarer.campaign.ui.TableRow;
import com.fs.starfarer.campaign.ui.UITable;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.HullModSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class HullmodBlueprintBrowser extends PrioritizationPanel implements TagPanelListener, UITable.Listener {
	
	/**
	 * Label of the single tag group created in createTags.
	 */
	public static String ALL_TECHS = "All designs";
	
	
	public HullmodBlueprintBrowser(Host owner) {
		super(owner);
		
		for (String id : CampaignEngine.getInstance().getPlayerFaction().getKnownHullMods()) {
			HullModSpec spec = SpecStore.getSpec(HullModSpec.class, id);
			hullmods.add(spec);
		}
	}
	
	private List<HullModSpec> hullmods = new ArrayList<HullModSpec>();
	
	@Override
	protected UITable createTable() {
		ColumnHeader critHeader = new ColumnHeader(faction);
		critHeader.addColumn(Column.NAME, "Hullmod spec", 300, true);
		critHeader.addColumn(Column.TECH, "Design type", 200, true);
		critHeader.addColumn(Column.ENABLED, ENABLED_COL, 120, true);
		
		UITable table = new UITable(8000, TableConstants.ROW_HEIGHT, critHeader, this);
		table.setEmptyText("No matching modspecs");
		table.setWithBackground(true);
		table.autoSizeToRows(TableConstants.TABLE_ROWS);
		return table;
	}
	
	@Override
	public void updateTable() {
		table.clear();
		// Rows are added between suspendRecompute and resumeRecompute, and sorting happens only
		// after resuming.
		table.suspendRecompute();
		Set<String> selected = tags.getSelected();
			for (HullModSpec spec : hullmods) {
				if (!modMatchesTags(spec, selected)) continue;
				HullmodRow critRow = new HullmodRow(table.getHeader(), spec.getId());
				table.addRow(critRow);
			}
			
		table.resumeRecompute();
		// Every rebuild returns to name order; tagsChanged then re-applies the last column the
		// user sorted by.
		table.sort(Column.NAME, false);
		
		super.updateTable();
	}


	/**
	 * A hullmod without a manufacturer always passes. Otherwise its manufacturer must be among the
	 * selected tags, so selecting no tags hides every hullmod that has one.
	 */
	protected boolean modMatchesTags(HullModSpec spec, Set<String> selected) {
		String tech = spec.getManufacturer();
		if (tech != null) {
			if (!selected.contains(tech)) return false;
		}
		return true;
	}
	
	
	@Override
	protected TagPanel createTags() {
		final TagPanel tags = new TagPanel(table.getWidth(), this);
		
		// Counts hullmods per manufacturer; the counts are shown on the tags. Hullmods without a
		// manufacturer get no tag.
		CountingMap<String> techCounts = new CountingMap<String>();
		for (HullModSpec spec : hullmods) {
			if (spec.getManufacturer() != null) techCounts.add(spec.getManufacturer());
		}
		
		float colWidth = 10f;
		float gap = 3f;
		
		// With no hullmod that has a manufacturer, no tag group is added at all.
		if (!techCounts.isEmpty()) {
			tags.beginGroup(false, ALL_TECHS);
			List<String> keys = new ArrayList<String>(techCounts.keySet());
			// Sorted so tags appear alphabetically, whatever the counting map's iteration order.
			Collections.sort(keys);
			for (String tech : keys) {
				tags.addTag(tech, tech, techCounts.getCount(tech));
			}
			tags.addGroup(0f);
		}
		return tags;
	}


	public void tagsChanged(TagPanel tags) {
		Column sort = sortColumn;
		updateTable();
		if (sort != null) {
			table.sort(sort, null);
			table.sort(sort, null);
		}
	}

	/**
	 * Column of the most recent sort; it stays null until a comparison has run.
	 */
	private Column sortColumn = null;
	/**
	 * Records the sorted column in sortColumn as a side effect of comparing, which tagsChanged
	 * uses to restore the sort after a rebuild. With fewer than two rows, no comparison runs and
	 * sortColumn keeps its old value. TECH orders by design type, then name. ENABLED puts enabled
	 * rows first, then orders by design type, then name. NAME uses name alone.
	 */
	public Comparator<TableRow> tableGetComparator(UITable table, final Object columnId) {
		
		return new Comparator<TableRow>() {
			public int compare(TableRow a, TableRow b) {
				HullmodRow critRow1 = (HullmodRow) a;
				HullmodRow critRow2 = (HullmodRow) b;
				
				sortColumn = (Column) columnId;
			
				// by design type first, then by name
				if (columnId == Column.TECH) {
					int comp = critRow1.getTechString().compareTo(critRow2.getTechString());
					if (comp != 0) return comp;
				}
				
				if (columnId == Column.ENABLED){
					if (critRow1.isBlueprintEnabled() && !critRow2.isBlueprintEnabled()){
						return -1;
					}
					if (critRow2.isBlueprintEnabled() && !critRow1.isBlueprintEnabled()) {
						return 1;
					}
					int comp = critRow1.getTechString().compareTo(critRow2.getTechString());
					if (comp != 0) return comp;
				}

				return critRow1.getNameString().compareTo(critRow2.getNameString());
			}
		};
	}
	
	/**
	 * Any click on a row toggles it, whatever buttonId was hit.
	 */
	public void tableRowSelected(UITable table, TableRow row, Object buttonId) {
		HullmodRow critRow = (HullmodRow) row;
		critRow.setBlueprintEnabled(!critRow.isBlueprintEnabled());
		critRow.getButton().unhighlight();
	}
	

	public void tableSortFinished(UITable table, ColumnHeader.Sort sort) {
	}
	
	public static enum Column {
		NAME,
		TECH,
		ENABLED
	}
	
	@Override
	protected void selectAll() {
		// Affects only the rows currently shown, that is, those passing the tag filter.
		for (TableRow row : table.getRows()) {
			HullmodRow critRow = (HullmodRow) row;
			critRow.setBlueprintEnabled(true);
		}
	}
	
	@Override
	protected void unselectAll() {
		for (TableRow row : table.getRows()) {
			HullmodRow critRow = (HullmodRow) row;
			critRow.setBlueprintEnabled(false);
		}
	}
	
	@Override
	protected void unselectAllReally() {
		// Unlike unselectAll, this removes priority from every known hullmod on the faction,
		// including those hidden by the filter, and leaves the table rows untouched.
		Faction faction = CampaignEngine.getInstance().getPlayerFaction();
		for (String id : faction.getKnownHullMods()) {
			faction.removePriorityHullMod(id);
		}
	}
	
	@Override
	protected int getNumPriority() {
		return CampaignEngine.getInstance().getPlayerFaction().getPriorityHullMods().size();
	}
	
	@Override
	protected void autoEnableSet(boolean enable) {
		CampaignEngine.getInstance().getPlayerFaction().setAutoEnableKnownHullmods(enable);
	}
	
	@Override
	protected String getAutoEnableSubject() {
		return "modspecs";
	}
	
	@Override
	protected boolean isAutoEnableSet() {
		return CampaignEngine.getInstance().getPlayerFaction().isAutoEnableKnownHullmods();
	}
}
