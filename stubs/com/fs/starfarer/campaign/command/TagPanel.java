// Stand-in for the command screen's tag filter panel: groups of tags with counts; a new tag starts
// selected, and a change of selection is reported to the listener.
package com.fs.starfarer.campaign.command;

import com.fs.starfarer.ui.ScreenPanel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagPanel extends ScreenPanel {
	/** A group of tags under one title. */
	public static class Group {
		public final String title;
		public final boolean exclusive;
		public final Map<String, String> labels = new LinkedHashMap<String, String>();
		public final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		public Group(boolean exclusive, String title) {
			this.exclusive = exclusive;
			this.title = title;
		}
	}

	private final TagPanelListener listener;
	private final List<Group> groups = new ArrayList<Group>();
	private Group current;
	private final Set<String> selected = new LinkedHashSet<String>();

	public TagPanel(float width, TagPanelListener listener) {
		this.listener = listener;
		setSize(width, 0);
	}
	public void beginGroup(boolean exclusive, String title) {
		current = new Group(exclusive, title);
	}
	public void addTag(String id, String label, int count) {
		current.labels.put(id, label);
		current.counts.put(id, count);
		selected.add(id);
	}
	public void addGroup(float pad) {
		groups.add(current);
		current = null;
	}
	public List<Group> getGroups() { return groups; }
	public Set<String> getSelected() { return selected; }
	public void setSelected(String id, boolean on) {
		if (on) selected.add(id);
		else selected.remove(id);
		listener.tagsChanged(this);
	}
}
