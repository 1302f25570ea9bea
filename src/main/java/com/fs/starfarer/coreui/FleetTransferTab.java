package com.fs.starfarer.coreui;

import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.fleet.CargoData;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.campaign.ui.FleetTransferPanel;
import com.fs.starfarer.campaign.ui.fleet.FleetTransferHandler;
import com.fs.starfarer.campaign.ui.fleet.FleetView;
import com.fs.starfarer.ui.ActionListener;
import com.fs.starfarer.util.input.InputEvent;
import com.fs.starfarer.util.input.InputEventList;
import org.lwjgl.input.Keyboard;

import java.util.List;

/**
 * Wraps a fleet transfer panel as a tab and guards its pending transaction. Each frame, a pending
 * transfer disables the container's other tabs and flashes the reset and confirm buttons, and once
 * the transfer ends the same tabs are enabled again. Escape cancels a pending transfer before
 * child panels see input, and the panel's buttons route back through actionPerformed.
 */
public class FleetTransferTab extends FleetTab implements ActionListener {
	private static final float GAP = 3f;

	private final TabContainer tabContainer;
	private CoreUiContext plugin;
	private FleetTransferPanel fleetPanel;
	
	/**
	 * Holds the tabs this tab disabled; null means it has disabled none, and it is used to enable
	 * exactly those tabs again.
	 */
	private List<Object> disabledTabs = null;

	public FleetTransferTab(TabContainer tabContainer, CargoData data, String title, boolean playerTransfer) {
		this.tabContainer = tabContainer;
		fleetPanel = new FleetTransferPanel(CampaignEngine.getInstance().getPlayerFleet(), data, title, playerTransfer, 175f, 175f, this);
		add(fleetPanel).inTL(0, 0);
	}
	
	public void tabClosed() {
	}

	
	public void tabOpened() {
		FleetView fleet = fleetPanel.getFleetView();
		// Fleet data may be absent, so each step that touches it is guarded.
		if (fleet.getData() != null) {
			fleet.getData().collapseEmptySlots();
		}
		
		if (fleet.getData() != null) {
			// Marking the data for sync before calling syncIfNeeded forces a sync on every
			// opening.
			fleet.getData().setSyncNeeded();
			fleet.getData().syncIfNeeded();
			fleet.getData().ensureHasFlagship();
		}
		// Both grids are resized and repositioned after the data changes so their layout matches
		// the collapsed slots.
		fleet.updateGridSize();
		fleet.updatePositions();
		

		fleetPanel.getBuyView().updateGridSize();
		fleetPanel.getBuyView().updatePositions();
	}

	
	public FleetView getFleetView() {
		return fleetPanel.getFleetView();
	}
	
	@Override
	protected void advanceImpl(float amount) {
		super.advanceImpl(amount);
		
		if (fleetPanel.getTransferHandler().transactionExists()) {
			// Disables tabs and starts the flash only on the first frame of a transaction, not on
			// every frame.
			if (disabledTabs == null) {
				disabledTabs = tabContainer.disableEnabledTabs();

				fleetPanel.getResetButton().flash(false, 0.1f, 0.5f);
				fleetPanel.getConfirmButton().flash(false, 0.1f, 0.5f);
				
				fleetPanel.getResetButton().getFlashFader().setBounceUp(true);
				fleetPanel.getConfirmButton().getFlashFader().setBounceUp(true);
			}
		} else {
			if (disabledTabs != null) {
				// Enables only the tabs stored earlier, then clears the list so the next
				// transaction can disable them again.
				tabContainer.enableTabs(disabledTabs);
				disabledTabs = null;
				
				fleetPanel.getResetButton().flash(false);
				fleetPanel.getConfirmButton().flash(false);
			} else {
				// The flash fader may not exist yet, since these buttons may never have flashed.
				if (fleetPanel.getResetButton().getFlashFader() != null) {
					fleetPanel.getResetButton().getFlashFader().setBounceUp(false);
				}
				if (fleetPanel.getConfirmButton().getFlashFader() != null) {
					fleetPanel.getConfirmButton().getFlashFader().setBounceUp(false);
				}
			}
		}
	}

	protected void processInputImpl(InputEventList events) {
		if (fleetPanel.getTransferHandler().transactionExists()) {
			for (InputEvent event : events) {
				if (event.isConsumed()) continue;
				// Escape is consumed here so that child panels handled by the super call do not
				// also act on it.
				if (event.isKeyDownEvent() && event.getEventValue() == Keyboard.KEY_ESCAPE) {
					event.consume();
					fleetPanel.cancelTransaction();
				}
			}
		}
		super.processInputImpl(events);
	}
	
	public void sizeChanged(float newWidth, float newHeight) {
		super.sizeChanged(newWidth, newHeight);

		fleetPanel.setSize(getWidth(), getHeight());
	}

	public void setPlugin(CoreUiContext plugin) {
		this.plugin = plugin;
	}

	public FleetMember getMousedOverFleetMember() {
		return getFleetView().getMousedOverFleetMember();
	}

	
	public void actionPerformed(Object data, Object source) {
		if (source == fleetPanel.getCancelButton()) {
			fleetPanel.cancelTransaction();
		} else if (source == fleetPanel.getConfirmButton()) {
			// Cancelling after confirming clears the handler's transaction state, so the advance
			// step enables the tabs again.
			fleetPanel.confirmTransaction();
			fleetPanel.cancelTransaction();
		} else if (source == fleetPanel.getResetButton()) {
			fleetPanel.cancelTransaction();
		}
	}
	
	
	void cancelTransaction() {
		fleetPanel.getTransferHandler().cancelTransaction();
	}

	public FleetTransferHandler getTransferHandler() {
		return fleetPanel.getTransferHandler();
	}
	
}
