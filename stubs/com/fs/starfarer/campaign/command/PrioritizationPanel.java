// Stand-in for the command screen's priority panel: on its first size it builds the table, the
// tags and the rows through the subclass's hooks; it works on the player faction.
package com.fs.starfarer.campaign.command;

import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.Faction;
import com.fs.starfarer.campaign.ui.UITable;
import com.fs.starfarer.ui.ScreenPanel;

public abstract class PrioritizationPanel extends ScreenPanel {
	/** The screen that owns the panel. */
	public static interface Host {
	}
	public static final String ENABLED_COL = "Priority";

	protected final Host owner;
	protected Faction faction;
	protected UITable table;
	protected TagPanel tags;
	private int numPriority;

	public PrioritizationPanel(Host owner) {
		this.owner = owner;
		this.faction = CampaignEngine.getInstance().getPlayerFaction();
	}
	@Override
	public void sizeChanged(float width, float height) {
		if (table != null) return;
		table = createTable();
		tags = createTags();
		add(tags).inTL(0, 0);
		add(table).belowLeft(tags, 10);
		updateTable();
	}
	public UITable getTable() { return table; }
	public TagPanel getTags() { return tags; }
	public int getShownNumPriority() { return numPriority; }

	protected abstract UITable createTable();
	protected abstract TagPanel createTags();
	/** Refreshes the priority count shown above the table. */
	public void updateTable() {
		numPriority = getNumPriority();
	}
	protected abstract void selectAll();
	protected abstract void unselectAll();
	protected abstract void unselectAllReally();
	protected abstract int getNumPriority();
	protected abstract void autoEnableSet(boolean enable);
	protected abstract String getAutoEnableSubject();
	protected abstract boolean isAutoEnableSet();
}
