// Stand-in for the core UI screen that hosts the refit tab: its context plugin and whether the
// player is docked at a spaceport.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.api.campaign.CoreUIAPI;
import com.fs.starfarer.coreui.CoreUiContext;

public class CoreUI implements CoreUIAPI {
	private CoreUiContext plugin;
	private boolean dockedAtSpaceport;
	public CoreUiContext getPlugin() { return plugin; }
	public void setPlugin(CoreUiContext plugin) { this.plugin = plugin; }
	public boolean isDockedAtSpaceport() { return dockedAtSpaceport; }
	public void setDockedAtSpaceport(boolean docked) { dockedAtSpaceport = docked; }
}
