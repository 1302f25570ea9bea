// Stand-in for the refit screen: the member being refit, its ship display (may be absent), the
// core UI and the entity traded with; syncing sets the display to the member's current variant.
package com.fs.starfarer.coreui.refit;

import com.fs.starfarer.api.campaign.CoreUIAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.campaign.fleet.FleetMember;

public class RefitPanel {
	private final CoreUI coreUI;
	private final RefitTab refitTab;
	private FleetMember member;
	private RefitShipDisplay shipDisplay;
	private SectorEntityToken otherEntity;
	private boolean forceSetMemberNextCall;
	private int syncs;

	public RefitPanel(CoreUI coreUI, FleetMember member) {
		this.coreUI = coreUI;
		this.refitTab = new RefitTab(coreUI);
		this.member = member;
	}
	public CoreUI getCoreUI() { return coreUI; }
	public CoreUIAPI getCoreUIAPI() { return coreUI; }
	public RefitTab getRefitTab() { return refitTab; }
	public FleetMember getMember() { return member; }
	public RefitShipDisplay getShipDisplay() { return shipDisplay; }
	public void setShipDisplay(RefitShipDisplay display) { shipDisplay = display; }
	public SectorEntityToken getOtherEntity() { return otherEntity; }
	public void setOtherEntity(SectorEntityToken other) { otherEntity = other; }
	public boolean isForceSetMemberNextCall() { return forceSetMemberNextCall; }
	public void setForceSetMemberNextCall(boolean force) { forceSetMemberNextCall = force; }

	public void syncWithCurrentVariant() {
		syncWithCurrentVariant(true);
	}
	/** Puts the member's variant on the display. */
	public void syncWithCurrentVariant(boolean withMessages) {
		syncs++;
		if (shipDisplay != null && member != null) shipDisplay.syncWithVariant(member.getVariant());
	}
	public int getSyncCount() { return syncs; }
}
