// Stand-in for the core UI's tab strip: its tabs and which of them are enabled.
package com.fs.starfarer.coreui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TabContainer {
	private final Map<Object, Boolean> tabs = new LinkedHashMap<Object, Boolean>();

	public void addTab(Object tab) { tabs.put(tab, true); }
	public boolean isEnabled(Object tab) { return Boolean.TRUE.equals(tabs.get(tab)); }
	/** Disables every enabled tab and returns those it disabled. */
	public List<Object> disableEnabledTabs() {
		List<Object> disabled = new ArrayList<Object>();
		for (Map.Entry<Object, Boolean> e : tabs.entrySet()) {
			if (e.getValue()) {
				e.setValue(false);
				disabled.add(e.getKey());
			}
		}
		return disabled;
	}
	public void enableTabs(List<Object> list) {
		for (Object tab : list) if (tabs.containsKey(tab)) tabs.put(tab, true);
	}
}
