// Stand-in for the core UI's refit tab: its context plugin.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.coreui.CoreUiContext;

public class RefitTab {
	private final CoreUI coreUI;
	public RefitTab(CoreUI coreUI) {
		this.coreUI = coreUI;
	}
	public CoreUiContext getPlugin() { return coreUI.getPlugin(); }
}
