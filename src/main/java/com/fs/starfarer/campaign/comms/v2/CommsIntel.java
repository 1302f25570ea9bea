/*
 * Builds one campaign intel entry of a single InfoType kind, either passed in or picked at random
 * from four kinds. configure fixes the kind, icon path, faction and map location once at
 * construction, and every render, tag and sort method then switches on that kind. The list row,
 * both descriptions and the confirmation prompt all read the shared accepted flag. Only
 * buttonPressConfirmed changes that flag, and it then asks the UI to redraw this item. Newness and
 * importance are kept as nullable Booleans, where null counts as false.
 */
package com.fs.starfarer.campaign.comms.v2;

import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.LabelAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommsIntel extends BaseIntelPlugin implements IntelInfoPlugin
{
	/**
	 * Holds either null or TRUE, because setImportant turns FALSE into null, so isImportant only
	 * needs a null check before unboxing.
	 */
	private Boolean		  important;
	private String		  iconPath;
	private InfoType	  type;
	/**
	 * Starts true and becomes null after a click or setNew(false); isNew also requires fewer than
	 * 5 days since the visible timestamp.
	 */
	private Boolean		  newFlag				  = true;
	private Long		  playerVisibleTimestamp;
	/**
	 * Stays null for SECTOR_DECAY, because configure's switch sets no faction in that case;
	 * createIntelInfo then falls back to AllyColors.TILDE for the row colour.
	 */
	private FactionAPI	  faction;
	// EntityLocation
	private SectorEntityToken mapLocation			  = null;

	/**
	 * Package-private and false until Accept is confirmed; a confirmed Abandon sets it back to
	 * false.
	 */
	boolean				  accepted				  = false;

	public CommsIntel()
	{
		// Each add uses the picker's default weight, so the four kinds are equally likely;
		// STORY_KANTA and SECTOR_DECAY are reachable only through the InfoType constructor.
		WeightedRandomPicker<InfoType> rp = new WeightedRandomPicker<InfoType>();
		rp.add(InfoType.PERSON_BOUNTY);
		rp.add(InfoType.SYSTEM_BOUNTY);
		rp.add(InfoType.LOG_ENTRY);
		rp.add(InfoType.ANALYZE_MISSON);
		// The picked kind is stored here and stored again inside configure.
		type = rp.pick();
		configure(type);
	}

	public CommsIntel(InfoType type)
	{
		configure(type);
	}

	/**
	 * Picks a map location before looking at the kind, so SECTOR_DECAY still draws a market entity
	 * and then discards it.
	 */
	private void configure(InfoType type)
	{
		this.type = type;

		// Candidate faction ids for the bounty and mission kinds; every pick draws on its own, so
		// PERSON_BOUNTY, SYSTEM_BOUNTY and ANALYZE_MISSON each get one of these six at random.
		WeightedRandomPicker<String> factions = new WeightedRandomPicker<>();
		factions.add("luddic_church");
		factions.add("hegemony");
		factions.add("tritachyon");
		factions.add("persean");
		factions.add("independent");
		factions.add("sindrian_diktat");

		WeightedRandomPicker<SectorEntityToken> systems = new WeightedRandomPicker<>();
		List<MarketAPI> markets = Global.getSector().getEconomy().getMarketsCopy();
		// Adds every market's primary entity with equal weight, so a sector with more markets in
		// one system makes that system more likely.
		for (MarketAPI market : markets)
		{
			systems.add(market.getPrimaryEntity());
		}
		mapLocation = systems.pick();

		// With no location, getMapLocation returns null for this kind.
		if (type == InfoType.SECTOR_DECAY)
			mapLocation = null;

		// Icons come either from fixed asset paths or from StarfarerSettings sprite lookups by
		// category and key.
		switch (type)
		{
		case STORY_KANTA:
			iconPath = "graphics/portraits/characters/kanta.png";
			faction = Global.getSector().getFaction("pirates");
			break;
		case PERSON_BOUNTY:
			iconPath = "graphics/portraits/portrait_pirate03.png";
			// Do not pick Pirates as a faction with a Bounty
			faction = Global.getSector().getFaction(factions.pick());
			break;
		case SYSTEM_BOUNTY:
			iconPath = "graphics/icons/markets/bounty.png";
			faction = Global.getSector().getFaction(factions.pick());
			break;
		case LOG_ENTRY:
			iconPath = StarfarerSettings.getSpriteName("intel_categories", "fleet_log");
			faction = Global.getSector().getFaction("derelict");
			break;
		case SECTOR_DECAY:
			iconPath = StarfarerSettings.getSpriteName("intel_categories", "important");
			break;
		case ANALYZE_MISSON:
			iconPath = StarfarerSettings.getSpriteName("campaignMissions", "analyze_entity");
			faction = Global.getSector().getFaction(factions.pick());
			break;
		default:
			break;
		}
	}

	@Override
	public void createIntelInfo(TooltipMakerAPI info, ListInfoMode mode)
	{
		float pad = 3f;
		float opad = 10f;
		Color h = Misc.getHighlightColor();
		Color grayColor = Misc.getGrayColor();
		Color tc = Misc.getNegativeHighlightColor();
		Color playerColor = Global.getSector().getPlayerFaction().getBaseUIColor();
		// The row colour defaults to AllyColors.TILDE and takes the faction's base UI colour
		// whenever a faction was set.
		Color c = AllyColors.TILDE;
		if (faction != null)
			c = faction.getBaseUIColor();

		// Each case writes a title line in the player colour, then indented gray detail lines
		// whose %s values are coloured with h by addPara's highlight overload.
		switch (type)
		{
		case STORY_KANTA:
			// The bulleted mode changes between lines so that the OR line is indented without a
			// dash; setting it to null afterwards keeps later paragraphs unbulleted.
			info.setParaSmallInsignia();
			info.addPara("Something is Rotten in the Den", faction.getBaseUIColor(), 0f);
			info.setParaFontDefault();
			info.setBulletedListMode("    - ");
			info.addPara("Speak with Kanta", grayColor, pad);
			info.setBulletedListMode("      ");
			info.addPara("OR", grayColor, 0f);
			info.setBulletedListMode("    - ");
			info.addPara("Report your findings to a Hegemony officer", grayColor, 0f);
			info.setBulletedListMode(null);
			info.setParaFontDefault();
			break;
		case PERSON_BOUNTY:
			info.addPara("Personal Bounty - Lara Ingvald", playerColor, 0f);
			LabelAPI label = info.addPara("    - Offered by " + faction.getDisplayNameWithArticle(), grayColor, pad);
			label.setHighlightColor(faction.getBaseUIColor());
			// Colours only the last occurrence of the faction's display name inside the Offered by
			// line, in that faction's base colour.
			label.highlightLast(faction.getDisplayName());
			info.addPara("    - %s reward, %s days remaining", 0f, grayColor, h, "140,000\u00A2", "63");
			break;
		case SYSTEM_BOUNTY:
			info.addPara("System Bounty - Corvus", playerColor, 0f);
			label = info.addPara("    - Offered by " + faction.getDisplayNameWithArticle(), grayColor, pad);
			label.setHighlightColor(faction.getBaseUIColor());
			label.highlightLast(faction.getDisplayName());
			info.addPara("    - %s base reward per frigate", 0f, grayColor, h, "1,647\u00A2");
			info.addPara("    - %s days remaining", 0f, grayColor, h, "45");
			break;
		case LOG_ENTRY:
			info.addPara("Derelict Survey Ship Discovered", playerColor, 0f);
			info.addPara("    - %s days ago", pad, grayColor, h, "32");
			break;
		case SECTOR_DECAY:
			info.setParaInsigniaLarge();
			info.addPara("Sector Decay - Minimal", new Color(155, 155, 155, 255), 0f);
			info.setParaFontDefault();
			info.addPara("    - No effect on stability", grayColor, pad);
			info.addPara("    - No effect on ship quality", grayColor, 0f);
			info.addPara("    - No effect on pirate activity", grayColor, 0f);
			info.setParaFontDefault();
			break;
		case ANALYZE_MISSON:
			info.addPara("Analyze Derelict - Archibald's Star", playerColor, 0f);
			label = info.addPara("    - Offered by " + faction.getDisplayNameWithArticle(), grayColor, pad);
			label.setHighlightColor(faction.getBaseUIColor());
			label.highlightLast(faction.getDisplayName());
			info.addPara("    - %s reward", 0f, grayColor, h, "120,000\u00A2");
			// After Accept is confirmed, updateUIForItem redraws the row, so this branch switches
			// from the days once accepted line to the remaining-days and scan lines.
			if (accepted)
			{
				info.addPara("    - %s days remaining", 0f, grayColor, h, "45");
				info.addPara("    - Scan derelict to complete mission", 0f, grayColor, h, "45");
			}
			else
			{
				info.addPara("    - %s days once accepted", 0f, grayColor, h, "45");
			}
			break;
		}
	}

	@Override
	public boolean hasLargeDescription()
	{
		// Only SECTOR_DECAY reports a large description.
		if (type == InfoType.SECTOR_DECAY)
			return true;
		return false;
	}

	@Override
	public void createLargeDescription(CustomPanelAPI panel, float width, float height)
	{
		TooltipMakerAPI info = panel.createUIElement(width, height, true);
		float pad = 3f;
		float opad = 10f;
		Color h = Misc.getHighlightColor();
		Color grayColor = Misc.getGrayColor();
		Color tc = Misc.getNegativeHighlightColor();

		// Every kind except ANALYZE_MISSON gets the same paragraph 20 times; ANALYZE_MISSON breaks
		// out on the first pass and gets only the button below.
		for (int i = 0; i < 20; i++)
		{
			if (type == InfoType.ANALYZE_MISSON)
				break;
			info.addPara("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt "
					   + "ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco "
					   + "laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate "
					   + "velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non "
					   + "proident, sunt in culpa qui officia deserunt mollit anim id est laborum.", 0f);
		}

		// Add Button
		if (type == InfoType.ANALYZE_MISSON)
			if (accepted)
			{
				// Each button id equals its label, and createConfirmationPrompt and
				// buttonPressConfirmed compare against those exact strings.
				ButtonAPI button = info.addButton("Abandon", "Abandon", faction.getBaseUIColor(), faction.getDarkUIColor(),
						120f, 20.0f, opad);
			}
			else
			{
				ButtonAPI button = info.addButton("Accept", "Accept", faction.getBaseUIColor(), faction.getDarkUIColor(),
						120f, 20.0f, opad);
				button.setShortcut(20, true);
			}

		// Pins the scrollable element built above to the top-left corner of the panel.
		panel.addUIElement(info).inTL(0, 0);
	}

	@Override
	public boolean hasSmallDescription()
	{
		return true;
	}

	@Override
	public String getSmallDescriptionTitle()
	{
		return null;
	}

	@Override
	public void createSmallDescription(TooltipMakerAPI info, float width, float height)
	{
		float pad = 3f;
		float opad = 10f;
		Color h = Misc.getHighlightColor();
		Color grayColor = Misc.getGrayColor();
		Color tc = Misc.getNegativeHighlightColor();

		// The loop runs once and, as in the large description, adds nothing for ANALYZE_MISSON.
		for (int i = 0; i < 1; i++)
		{
			if (type == InfoType.ANALYZE_MISSON)
				break;
			info.addPara("Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt "
					   + "ut labore et dolore magna aliqua. Ut enim ad minim veniam, quis nostrud exercitation ullamco "
					   + "laboris nisi ut aliquip ex ea commodo consequat. Duis aute irure dolor in reprehenderit in voluptate "
					   + "velit esse cillum dolore eu fugiat nulla pariatur. Excepteur sint occaecat cupidatat non "
					   + "proident, sunt in culpa qui officia deserunt mollit anim id est laborum.", 0f);
		}

		// Add Button
		if (type == InfoType.ANALYZE_MISSON)
			if (accepted)
			{
				// Offers the same button pair as the large description, so either view can accept
				// or abandon the mission.
				ButtonAPI button = info.addButton("Abandon", "Abandon", faction.getBaseUIColor(), faction.getDarkUIColor(),
						120f, 20.0f, opad);
			}
			else
			{
				ButtonAPI button = info.addButton("Accept", "Accept", faction.getBaseUIColor(), faction.getDarkUIColor(),
						120f, 20.0f, opad);
				button.setShortcut(20, true);
			}
	}

	@Override
	public SectorEntityToken getMapLocation(SectorMapAPI map)
	{
		return mapLocation;
	}

	@Override
	public String getIcon()
	{
		return iconPath;
	}

	@Override
	public Color getBackgroundGlowColor()
	{
		return null;
	}

	@Override
	public boolean shouldRemoveIntel()
	{
		return false;
	}

	@Override
	public Set<String> getIntelTags(SectorMapAPI map)
	{
		// Builds a new set on each call: the Important and New tags come from the flags, then
		// category tags by kind, plus the faction id for the kinds that have a faction.
		Set<String> tags = new HashSet<String>();
		if (isImportant())
		{
			tags.add("Important");
		}
		if (isNew())
			tags.add("New");
		switch (type)
		{
		case STORY_KANTA:
			tags.add("Missions");
			tags.add("Story");
			tags.add(faction.getId());
			break;
		case PERSON_BOUNTY:
			tags.add("Bounties");
			tags.add(faction.getId());
			break;
		case SYSTEM_BOUNTY:
			tags.add("Bounties");
			tags.add(faction.getId());
			break;
		case LOG_ENTRY:
			tags.add("Fleet log");
			tags.add("Exploration");
			break;
		case SECTOR_DECAY:
			tags.add("Major events");
			break;
		case ANALYZE_MISSON:
			tags.add("Missions");
			tags.add("Exploration");
			tags.add(faction.getId());
			break;
		}
		return tags;
	}

	/*
	 * Important Methods
	 */
	@Override
	public boolean isImportant()
	{
		// Unboxes only after the null check, so an unset flag reads as false.
		if (important != null && important)
			return true;
		return false;
	}

	public void setImportant(Boolean important)
	{
		// Turns FALSE into null, so important only ever holds null or TRUE.
		this.important = important;
		if (this.important != null)
			if (!this.important)
				this.important = null;
	}

	@Override
	public FactionAPI getFactionForUIColors()
	{
		return faction;
	}

	@Override
	public boolean doesButtonHaveConfirmDialog(Object buttonId)
	{
		// Every button goes through a confirmation dialog before buttonPressConfirmed runs.
		return true;
	}

	@Override
	public float getConfirmationPromptWidth(Object buttonId)
	{
		return 550f;
	}

	@Override
	public void createConfirmationPrompt(Object buttonId, TooltipMakerAPI prompt)
	{
		// Any id other than Accept or Abandon leaves the prompt empty.
		if (buttonId.equals("Accept"))
		{
			prompt.setParaInsigniaLarge();
			prompt.addPara("Abandoning or not completing the mission after accepting it will result in a reputation penalty.",
					0f);
			prompt.addPara("Are you sure?", 10f);
		}
		else if (buttonId.equals("Abandon"))
		{
			prompt.setParaInsigniaLarge();
			prompt.addPara("Are you sure you want to abandon this mission?", 0f);
		}
	}

	@Override
	public String getConfirmText(Object buttonId)
	{
		return "Confirm";
	}

	@Override
	public String getCancelText(Object buttonId)
	{
		return "Cancel";
	}

	@Override
	public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui)
	{
		// Prints the id, then flips accepted and asks the UI to rebuild this item so the row and
		// descriptions show the new state.
		System.out.println("CONFIRM " + buttonId);
		if (buttonId.equals("Accept"))
		{
			accepted = true;
			ui.updateUIForItem(this);
		}
		else if (buttonId.equals("Abandon"))
		{
			accepted = false;
			ui.updateUIForItem(this);
		}
	}

	@Override
	public void buttonPressCancelled(Object buttonId, IntelUIAPI ui)
	{
		System.out.println("CANCEL " + buttonId);
	}

	@Override
	public Long getPlayerVisibleTimestamp()
	{
		return playerVisibleTimestamp;
	}

	@Override
	public void setPlayerVisibleTimestamp(Long playerVisibleTimestamp)
	{
		this.playerVisibleTimestamp = playerVisibleTimestamp;
	}

	@Override
	public void reportPlayerClickedOn()
	{
		// Clearing the flag makes isNew false until setNew(true) sets it again.
		newFlag = null;
	}

	@Override
	public boolean isNew()
	{
		Long ts = getPlayerVisibleTimestamp();
		if (ts == null)
		{
			// A missing timestamp becomes 0, so the elapsed days are measured from timestamp 0.
			ts = 0L;
		}
		float days = Global.getSector().getClock().getElapsedDaysSince(ts);

		// For example, with newFlag true and a timestamp 3 days old this returns true; at 5 days
		// or more it returns false.
		if (newFlag != null && newFlag && days < 5)
		{
			return true;
		}
		return false;
	}

	@Override
	public void setNew(boolean isNew)
	{
		if (isNew)
			newFlag = true;
		else
			newFlag = null;
	}

	@Override
	public IntelSortTier getSortTier()
	{
		// SECTOR_DECAY sorts in TIER_0, STORY_KANTA in TIER_1 and all other kinds in TIER_2; the
		// return after the switch is needed because the switch has no default.
		switch (type)
		{
		case SECTOR_DECAY:
			return IntelSortTier.TIER_0;
		case STORY_KANTA:
			return IntelSortTier.TIER_1;
		case PERSON_BOUNTY:
		case SYSTEM_BOUNTY:
		case LOG_ENTRY:
		case ANALYZE_MISSON:
			return IntelSortTier.TIER_2;
		}
		return IntelSortTier.TIER_2;
	}

	@Override
	public String getImportantIcon()
	{
		return null;
	}

	@Override
	public boolean autoAddCampaignMessage()
	{
		return true;
	}

	@Override
	public String getCommMessageSound()
	{
		return null;
	}

	@Override
	public void reportMadeVisibleToPlayer()
	{
	}

	@Override
	public boolean canTurnImportantOff()
	{
		return true;
	}

	@Override
	public boolean canMakeVisibleToPlayer(boolean playerInRelayRange)
	{
		return true;
	}

	@Override
	public boolean hasImportantButton()
	{
		return true;
	}

	@Override
	public void setIcon(String string)
	{
		iconPath = string;
	}

	public enum InfoType
	{
		/**
		 * The kinds that configure, both description views, the tags and the sort tier switch on.
		 */
		STORY_KANTA, PERSON_BOUNTY, SYSTEM_BOUNTY, LOG_ENTRY, SECTOR_DECAY, ANALYZE_MISSON
	}

	public List<ArrowData> getArrowData()
	{
		return null;
	}

	public void reportRemovedIntel()
	{
	}

	public void setImportantIcon(String importantIcon)
	{
	}

	public String getSortString()
	{
		return null;
	}
}
