// Stand-in for the game API's intel item.
package com.fs.starfarer.api.campaign.comm;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import java.awt.Color;
import java.util.Set;

public interface IntelInfoPlugin {
	public static enum ListInfoMode { INTEL, MAP_TOOLTIP, MESSAGES, IN_DESC }
	public static enum IntelSortTier { TIER_0, TIER_1, TIER_2, TIER_3, TIER_COMPLETED }
	/** An arrow the map draws from one entity to another. */
	public static class ArrowData {
		public SectorEntityToken from;
		public SectorEntityToken to;
		public ArrowData(SectorEntityToken from, SectorEntityToken to) {
			this.from = from;
			this.to = to;
		}
	}

	public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode);
	public boolean hasLargeDescription();
	public void createLargeDescription(CustomPanelAPI panel, float width, float height);
	public boolean hasSmallDescription();
	public String getSmallDescriptionTitle();
	public void createSmallDescription(TooltipMakerAPI info, float width, float height);
	public SectorEntityToken getMapLocation(SectorMapAPI map);
	public String getIcon();
	public Color getBackgroundGlowColor();
	public boolean shouldRemoveIntel();
	public Set<String> getIntelTags(SectorMapAPI map);
	public boolean isImportant();
	public FactionAPI getFactionForUIColors();
	public boolean doesButtonHaveConfirmDialog(Object buttonId);
	public float getConfirmationPromptWidth(Object buttonId);
	public void createConfirmationPrompt(Object buttonId, TooltipMakerAPI prompt);
	public String getConfirmText(Object buttonId);
	public String getCancelText(Object buttonId);
	public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui);
	public void buttonPressCancelled(Object buttonId, IntelUIAPI ui);
	public Long getPlayerVisibleTimestamp();
	public void setPlayerVisibleTimestamp(Long timestamp);
	public void reportPlayerClickedOn();
	public boolean isNew();
	public void setNew(boolean isNew);
	public IntelSortTier getSortTier();
	public String getImportantIcon();
	public boolean autoAddCampaignMessage();
	public String getCommMessageSound();
	public void reportMadeVisibleToPlayer();
	public boolean canTurnImportantOff();
	public boolean canMakeVisibleToPlayer(boolean playerInRelayRange);
	public boolean hasImportantButton();
	public void setIcon(String icon);
}
