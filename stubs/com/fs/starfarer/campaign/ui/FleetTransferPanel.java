// Stand-in for the campaign UI's fleet transfer screen: both sides' fleet views, a transfer
// handler, and reset, confirm and cancel buttons reporting to the listener.
package com.fs.starfarer.campaign.ui;

import com.fs.starfarer.campaign.fleet.CampaignFleet;
import com.fs.starfarer.campaign.fleet.CargoData;
import com.fs.starfarer.campaign.ui.fleet.FleetTransferHandler;
import com.fs.starfarer.campaign.ui.fleet.FleetView;
import com.fs.starfarer.ui.ActionListener;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.ScreenPanel;

public class FleetTransferPanel extends ScreenPanel {
	private final String title;
	private final boolean playerTransfer;
	private final FleetView fleetView;
	private final FleetView buyView;
	private final FleetTransferHandler transferHandler = new FleetTransferHandler();
	private final Button resetButton, confirmButton, cancelButton;

	public FleetTransferPanel(CampaignFleet fleet, CargoData data, String title, boolean playerTransfer,
			float cellWidth, float cellHeight, ActionListener listener) {
		this.title = title;
		this.playerTransfer = playerTransfer;
		fleetView = new FleetView(fleet == null ? null : fleet.getFleetData(), cellWidth);
		buyView = new FleetView(data == null ? null : data.getMothballedShips(), cellWidth);
		resetButton = new Button(null, listener);
		resetButton.setText("Reset");
		confirmButton = new Button(null, listener);
		confirmButton.setText("Confirm");
		cancelButton = new Button(null, listener);
		cancelButton.setText("Cancel");
		add(fleetView).inTL(0, 0);
		add(buyView).belowLeft(fleetView, 10);
		add(resetButton).setSize(120, 25).inBL(0, 0);
		add(cancelButton).setSize(120, 25).inBR(0, 0);
		add(confirmButton).setSize(120, 25).leftOfMid(cancelButton, 10);
	}
	@Override
	public void sizeChanged(float w, float h) {
		// In this stub only the two fleet views follow the new size; the three buttons keep their
		// fixed 120 by 25 size.
		fleetView.setSize(w, h / 2f - 20);
		buyView.setSize(w, h / 2f - 20);
	}
	public String getTitle() { return title; }
	public boolean isPlayerTransfer() { return playerTransfer; }
	public FleetView getFleetView() { return fleetView; }
	public FleetView getBuyView() { return buyView; }
	public FleetTransferHandler getTransferHandler() { return transferHandler; }
	public Button getResetButton() { return resetButton; }
	public Button getConfirmButton() { return confirmButton; }
	public Button getCancelButton() { return cancelButton; }
	public void cancelTransaction() { transferHandler.cancelTransaction(); }
	public void confirmTransaction() { transferHandler.confirmTransaction(); }
}
