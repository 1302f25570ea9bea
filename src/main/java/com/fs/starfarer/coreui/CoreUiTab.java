/*
 * Declares what a core UI screen panel must supply: open and close callbacks, the context it works
 * in, a package-only cancel and its cargo transfer handler.
 */
package com.fs.starfarer.coreui;

import com.fs.starfarer.campaign.ui.trade.CargoTransferHandler;
import com.fs.starfarer.ui.ScreenPanel;

public abstract class CoreUiTab extends ScreenPanel {

	public abstract void tabOpened();

	public abstract void tabClosed();

	public abstract void setPlugin(CoreUiContext plugin);

	abstract void cancelTransaction();

	public abstract CargoTransferHandler getTransferHandler();

}
