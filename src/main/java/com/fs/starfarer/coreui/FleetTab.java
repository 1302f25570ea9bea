package com.fs.starfarer.coreui;

import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.campaign.ui.fleet.FleetTransferHandler;
import com.fs.starfarer.campaign.ui.fleet.FleetView;
import com.fs.starfarer.ui.ScreenPanel;

/**
 * Declares a screen panel for fleet screens with open and close callbacks, a context, the fleet
 * view and the member under the mouse, plus a fleet transfer handler.
 */
public abstract class FleetTab extends ScreenPanel {

	public abstract void tabOpened();

	public abstract void tabClosed();

	public abstract void setPlugin(CoreUiContext plugin);

	public abstract FleetView getFleetView();

	public abstract FleetMember getMousedOverFleetMember();

	/**
	 * Package-private, so only classes in this package can cancel a pending transfer.
	 */
	abstract void cancelTransaction();

	public abstract FleetTransferHandler getTransferHandler();

}
