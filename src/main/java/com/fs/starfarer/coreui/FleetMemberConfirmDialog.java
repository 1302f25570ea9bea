/*
 * Builds a modal confirm dialog showing a title, a ship preview with a pre-deploy tooltip, and a
 * heading with the description highlighted in it. Ok and Cancel close it through dismiss with
 * codes 0 and 1, which the listener passed to the constructor receives.
 */
package com.fs.starfarer.coreui;

import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.ButtonFactory;
import com.fs.starfarer.ui.Dialog;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.impl.ModalDialog;
import com.fs.starfarer.ui.impl.StandardTooltipV2;

public class FleetMemberConfirmDialog extends ModalDialog

{
	private static final float GAP_SMALL = 3f;
	private static final float GAP_LARGE = 10f;
	
	private Button okButton;
	private Button cancelButton;
	
	public FleetMemberConfirmDialog(FleetMember member, ScreenPanel parent, String title, String heading, String description, Dialog.DismissListener listener) {
		super(parent, listener);
		
		ScreenPanel p = getInnerPanel();
		
		// The size is set first because the width and height read next from the inner panel drive
		// every later layout step.
		setSize(750, 260);
		float width = p.getWidth();
		float height = p.getHeight();
		
		float buttonW = 120f;
		float buttonH = 25f;
		
		TextLabel titleLabel = new TextLabel(title, "graphics/fonts/orbitron24aabold.fnt", AllyColors.TITLE_COLOR, true, Alignment.MID);
		p.add(titleLabel).setSize(width - GAP_LARGE * 2f, titleLabel.getLineHeight()).inTMid(5f);

		okButton = ButtonFactory.createButton("Ok", "graphics/fonts/orbitron20aa.fnt", Alignment.MID, CutStyle.ALL, this);
		cancelButton = ButtonFactory.createButton("Cancel", "graphics/fonts/orbitron20aa.fnt", Alignment.MID, CutStyle.ALL, this);
		
		// Cancel is anchored to the bottom-right corner, and Ok is then placed to its left, so
		// Cancel must be added first.
		p.add(cancelButton).setSize(buttonW, buttonH).inBR(GAP_LARGE, GAP_LARGE);
		p.add(okButton).setSize(buttonW, buttonH).leftOfMid(cancelButton, GAP_LARGE);
		
		member.getVariant();
		final com.fs.starfarer.title.ShipDisplay.MemberDisplay preview = new com.fs.starfarer.title.ShipDisplay.MemberDisplay(member);
		float previewSize = 200f;
		p.add(preview).setSize(previewSize, previewSize).belowLeft(titleLabel, GAP_LARGE);
		
		
		final StandardTooltipV2 tooltip = StandardTooltipV2.createFleetMemberTooltipPreDeploy(member, CampaignEngine.getInstance().getPlayerStats());
		preview.setTooltip(0, tooltip);
		// The offset is recomputed just before each showing because the tooltip's size is only
		// final then.
		tooltip.setBeforeShowing(new Runnable() {
			public void run() {
				// Centres the tooltip horizontally on the preview and lifts it by its own height
				// less 20, so a 300 by 100 tooltip gets the offset (-150, -80).
				float offsetX = -tooltip.getPosition().getWidth() * 0.5f;
				float offsetY = -tooltip.getPosition().getHeight() * 1f + 20f;
				preview.setTooltipOffsetFromCenter(offsetX, offsetY);
			}
		});
		
		TextLabel headingLabel = new TextLabel(heading, "graphics/fonts/insignia21LTaa.fnt", AllyColors.TEXT_COLOR, true, Alignment.TL);
		// Wraps the heading to the width left beside the preview: the panel width less two outer
		// gaps, the 200 preview and one more gap.
		headingLabel.autoSizeToWidth(width - GAP_LARGE * 2f - previewSize - GAP_LARGE);
		headingLabel.getRenderer().setHighlightColor(AllyColors.HIGHLIGHT_COLOR);
		// The description is not laid out on its own; it is highlighted where its text appears
		// within the heading.
		headingLabel.getRenderer().setHighlights(new String[] {description});
		p.add(headingLabel).rightOfTop(preview, GAP_LARGE);
	}
	
	@Override
	protected void advanceImpl(float amount) {
		super.advanceImpl(amount);
	}

	public void actionPerformed(Object data, Object source) {
		if (source == okButton) {
			// 0 means confirmed and 1 means cancelled for the dismiss listener.
			dismiss(0);
		} else if (source == cancelButton) {
			dismiss(1);
		}
	}
}
