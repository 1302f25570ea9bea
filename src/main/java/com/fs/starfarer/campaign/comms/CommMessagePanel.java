/*
 * Builds a read-only detail view of one comm message. The layout is built once, on the first size
 * change, and every size is derived from the panel's width and height. It places the subject at
 * the top, a summary table (with a channel icon when the message has one), a map of the message's
 * location beside a scaled message image, and a scrolling body at the bottom. The scrolling body
 * holds up to three sections, which addSection turns into paragraphs with highlights. A null
 * message shows only a centered placeholder label.
 */
package com.fs.starfarer.campaign.comms;

import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.comm.MessageParaAPI;
import com.fs.starfarer.api.campaign.comm.MessageSectionAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.util.Highlights;
import com.fs.starfarer.campaign.CampaignClock;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.StarSystem;
import com.fs.starfarer.campaign.ui.map.CampaignMap;
import com.fs.starfarer.coreui.map.MapScreen;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.CommChannelSpec;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.ui.UIPosition;
import com.fs.starfarer.ui.LabelValueTable;
import com.fs.starfarer.ui.impl.TimeFormat;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.newui.ParagraphScrollPanel;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.ScreenPanel;
import com.fs.starfarer.ui.NameValueGrid;
import com.fs.starfarer.ui.ImagePanel;

import java.awt.Color;
import java.util.List;

public class CommMessagePanel extends ScreenPanel {

	/**
	 * Small gap; only used to size the note label's offset.
	 */
	public static final float PAD = 3.f;
	/**
	 * Outer padding, copied into xpad and ypad for the layout math.
	 */
	public static final float OPAD = 10.f;
	
	
	/**
	 * Fixed at construction; a null value selects the placeholder layout.
	 */
	private CommMessage message;
	/**
	 * Latch that makes buildLayout run its body only once per panel.
	 */
	private boolean laidOut = false;
	
	public CommMessagePanel(CommMessage message) {
		this.message = message;
	}
	
	/**
	 * Layout needs a known size, so it is built here rather than in the constructor; because of
	 * the latch, later resizes keep the first layout.
	 */
	@Override
	public void sizeChanged(float newWidth, float newHeight) {
		super.sizeChanged(newWidth, newHeight);
		buildLayout();
	}
	
	private void buildLayout() {
		if (laidOut) return;
		laidOut = true;
		
		UIPosition pos = getPosition();
		float x = pos.getX();
		float y = pos.getY();
		float cx = pos.getCenterX();
		float cy = pos.getCenterY();
		float width = pos.getWidth();
		float height = pos.getHeight();
		
		float xpad = OPAD;
		float ypad = OPAD;
		float flagHeight = 64;
		
		// Worked example for width 400: (400 - 10) / 3.24 = 120.37, truncated to 120, which is
		// under the 166 cap.
		float leftWidth = (int) ((width - xpad) / 3.24f);
		float leftHeight = 0;
		
		float daMax = 166;
		if (leftWidth > daMax) {
			leftHeight = (int)((leftWidth - daMax) * 1.62f);
			leftWidth = daMax;
		}
		// From here on leftHeight equals leftWidth. For width 400 that gives 120, so
		// factionSideHeight is 192 and the map is 194 by 120. For width 800, 790 / 3.24 = 243 is
		// capped at 166, so factionSideHeight is 265 and the map is 268 by 166.
		leftHeight = leftWidth;
		
		float factionSideHeight = (int) (leftHeight * 1.6f);
		float factionSideWidth = 64;
		
		float mapHeight = leftWidth;
		float mapWidth = (int) (mapHeight * 1.62f);
		
		
		if (message == null) {
			TextLabel label = new TextLabel("No message selected", StarfarerSettings.DEFAULT_FONT, AllyColors.HIGHLIGHT, true, Alignment.MID);
			label.autoSize();
			add(label).inMid();
			new ImagePanel(CampaignEngine.getInstance().getFactionManager().getPlayerFaction().getLogo(), true)
					.setStretch(false);
			return;
		}
		
		ImagePanel mainImage = new ImagePanel(message.getImage(), true);
		mainImage.setStretch(false);
		
		float daHeight = leftHeight;
		float daWidth = factionSideHeight;
		boolean needResize = false;
		// The image box is factionSideHeight wide and leftHeight tall; a sprite larger than the
		// box in either dimension is flagged.
		if (mainImage.getSprite().getWidth() > daWidth || mainImage.getSprite().getHeight() > daHeight) {
			needResize = true;
		}
		
		// Only sprites that already fit the box get setSprite called again with the false flag.
		if (!needResize) {
			mainImage.setSprite(mainImage.getSprite(), false);
		}
		
		
		String font = StarfarerSettings.DEFAULT_FONT;
		
		TextLabel from = new TextLabel("From: " + message.getSender(), font, AllyColors.TEXT, true, Alignment.LMID);
		
		StarSystem system = (StarSystem) CampaignEngine.getInstance().getStarSystem(message.getStarSystemId());
		String origin = "";
		if (system != null) {
			origin = " (" + system.getBaseName() + " star system)";
		}
		
		if (message.hasTag("no_system_prefix")) {
			origin = null;
		}
		
		Color subjectColor = AllyColors.TEXT;
		if (message.getSubjectColor() != null) subjectColor = message.getSubjectColor();
		TextLabel subject = new TextLabel(message.getSubject(), "graphics/fonts/insignia21LTaa.fnt", subjectColor, true, Alignment.LMID);
		subject.autoSizeToWidth(width);
		if (message.getSubjectHighlights() != null) {
			Highlights highlights = message.getSubjectHighlights();
			subject.getRenderer().setHighlights(highlights.getText());
			subject.getRenderer().setHighlightColors(highlights.getColors());
		}
		
		TextLabel type = new TextLabel(message.getType(), font, AllyColors.TEXT, true, Alignment.LMID);
		
		CampaignClock clock = CampaignEngine.getInstance().getClock();
		CampaignClock delivered = clock.createClock(message.getTimeSent());
		CampaignClock received = clock.createClock(message.getTimeReceived());
		
		NameValueGrid timePanel = new NameValueGrid(font, factionSideHeight, factionSideHeight, 1, 15);
		timePanel.setNameColor(AllyColors.LABEL);
		timePanel.setValueColor(AllyColors.TEXT);
		int row = 0;
		timePanel.add(0, row++, "Time received:", received.getDateString());
		timePanel.add(0, row++, "Time sent:", delivered.getDateString());
		timePanel.add(0, row++, "Delivered by:", message.getDeliveredBy());
		
		LabelValueTable summary = new LabelValueTable(70, 15);
		summary.setLabelColor(AllyColors.LABEL);
		summary.setValueColor(AllyColors.HIGHLIGHT);
		// The sender is appended in parentheses unless it is null or the literal placeholder
		// "$sender".
		if (message.getSender() == null || "$sender".equals(message.getSender())){
			summary.addRow("Type:", message.getType());
		} else {
			summary.addRow("Type:", message.getType() + " (" + message.getSender() + ")");
		}
		// A Location row is always added, empty when there is no location, so the summary keeps
		// the same rows.
		if (message.getLocationString() != null) {
			summary.addRow("Location:", message.getLocationString());
		} else {
			summary.addRow("Location:", "");
		}
		// The via text is built first and then dropped when deliveredBy is null, so the Date row
		// never shows "via null". A typical value is "<date> (<lowercased timestamp>, via X)".
		String via = "via " + message.getDeliveredBy();
		if (message.getDeliveredBy() == null) via = null;
		if (via != null) {
			summary.addRow("Date:", delivered.getDateString() + " (" + TimeFormat.formatTimestamp(delivered.getTimestamp()).toLowerCase() + ", " + via + ")");
		} else {
			summary.addRow("Date:", delivered.getDateString() + " (" + TimeFormat.formatTimestamp(delivered.getTimestamp()).toLowerCase() + ")");
		}
		summary.autoSize();
		
		Global.getSector().getPlayerFleet().getContainingLocation();
		if (message.getStarSystemId() != null) {
			Global.getSector().getStarSystem(message.getStarSystemId());
		}
		
		// the scroller fills what is left below the subject, the summary row and the map
		float scrollerHeight = height - subject.getHeight() - ypad - flagHeight - ypad - leftWidth - ypad - ypad;
		
		// The body scroller and the note label both span the full panel width.
		float noteWidth = Math.round(width);
		
		Color noteColor = AllyColors.NOTE;
		if (message.getNoteColor() != null) noteColor = message.getNoteColor();
		String noteText = null;
		if (message.getNote() != null) {
			noteText = message.getNote();
		}
		TextLabel noteLabel = null;
		if (noteText != null) {
			noteLabel = new TextLabel(noteText, font, noteColor, true, Alignment.LMID);
			noteLabel.autoSizeToWidth(noteWidth);
		}
		
		float noteOffset = 0;
		if (noteLabel != null) {
			noteOffset = -(noteLabel.getHeight() + PAD);
		}
		
		ParagraphScrollPanel scroller = new ParagraphScrollPanel(Math.round(width), scrollerHeight + noteOffset);
		scroller.getScroller().setMaxShadowHeight(15);
		// Only non-empty sections are added, always in the order 1, 2, 3, so an empty section
		// leaves no title behind.
		if (!message.getSection1().isEmpty()) {
			addSection(scroller, message.getSection1());
		}
		if (!message.getSection2().isEmpty()) {
			addSection(scroller, message.getSection2());
		}
		if (!message.getSection3().isEmpty()) {
			addSection(scroller, message.getSection3());
		}
		// After all paragraphs are added, the scroll offset is reset so the view opens at the top.
		scroller.getScroller().resetOffset();
		scroller.advance(ypad);
		
		from.autoSize();
		type.autoSize();
		
		UIComponent channel = null;
		// With a channel icon, the icon sits under the subject and the summary sits to its right.
		// Without a channel or its icon, the summary itself takes that slot. In both cases the map anchors
		// below whichever component was chosen.
		if (message.getChannel() != null) {
			CommChannelSpec channelSpec = SpecStore.getSpec(CommChannelSpec.class, message.getChannel());
			if (channelSpec.getIcon() != null) {
				ImagePanel channelIcon = new ImagePanel(channelSpec.getIcon(), true);
				channelIcon.setSize(flagHeight, flagHeight);
				add(channelIcon).belowLeft(subject, 10);
				add(summary).rightOfMid(channelIcon, 10);
				channel = channelIcon;
			} else {
				add(summary).belowLeft(subject, 10);
				channel = summary;
			}
		} else {
			add(summary).belowLeft(subject, 10);
			channel = summary;
		}
		add(subject).inTL(0, 0);
		add(scroller).inBL(0, -noteOffset);
		
		CampaignMap map = null;
		// A hyperspace location takes precedence; otherwise the map shows the star system looked
		// up earlier, which is null when the id is not found.
		if (message.getLocInHyper() != null) {
			map = new CampaignMap(message.getLocInHyper(), true);
		} else {
			map = new CampaignMap(system, true);
		}
		add(map).setSize(mapWidth, mapHeight).belowLeft(channel, 10).setXAlignOffset(0);
		// The image is placed to the right of the map, top-aligned, in the factionSideHeight by
		// leftHeight box.
		add(mainImage).setSize((int)factionSideHeight, (int)leftHeight).rightOfTop(map, 10);
		 
		// Clicking the map opens the map screen in intel-messages mode for this message.
		map.setShowMapOnClick(MapScreen.Mode.INTEL_MESSAGES, message);
		if (message.getCenterMapOnEntity() != null) {
			map.setCenterMapOnEntity(message.getCenterMapOnEntity());
		}
		// The note is anchored bottom-left, in the room that the scroller leaves below itself.
		if (noteLabel != null) {
			add(noteLabel).inBL(0, 0);
		}
	}
	
	public CommMessage getMessage() {
		return message;
	}
	
	/**
	 * Writes one section into the scroller: first a title paragraph, then one paragraph per body
	 * entry, each with its highlights.
	 */
	private void addSection(ParagraphScrollPanel scroller, MessageSectionAPI section) {
		scroller.setFont("graphics/fonts/insignia21LTaa.fnt");
		
		scroller.setFontInsignia();
		// Prefixing "" turns the title into a string; a null title becomes the text "null".
		scroller.addParagraph("" + section.getTitle(), AllyColors.HIGHLIGHT);
		scroller.setFontInsignia();
		scroller.setFontSmallInsignia();
		
		// The raw cast treats every body element as a MessageParaAPI without a runtime check.
		for (MessageParaAPI para : (List<MessageParaAPI>) (List) section.getBody()) {
			Color headingColor = AllyColors.HIGHLIGHT;
			Color bodyColor = AllyColors.BODY;
			if (para.getHeadingColor() != null) headingColor = para.getHeadingColor();
			if (para.getBodyColor() != null) bodyColor = para.getBodyColor();
			
			// The heading and body are joined by a newline only when both exist. For example,
			// heading "Status" and body "Ok" give "Status\nOk", while a heading alone gives
			// "Status".
			String content = "";
			if (para.getHeading() != null) {
				content += para.getHeading();
				if (para.getBody() != null) {
					content += "\n";
				}
			}
			if (para.getBody() != null) {
				content += para.getBody();
			}
			
			scroller.addParagraph(content, bodyColor);
			// The section's highlights are read fresh for each paragraph, so a heading prepended
			// for one paragraph does not carry over to the next.
			String[] highlights = section.getHighlights();
			Color[] highlightColors = section.getHighlightColors();
			// the heading goes first, highlighted in its own color
			if (para.getHeading() != null) {
				if (highlights == null) highlights = new String[0];
				if (highlightColors == null) highlightColors = new Color[0];
				// Example: section highlights ["x"] with colors [red] and heading "H" become ["H",
				// "x"] with [headingColor, red], keeping both arrays index-aligned.
				String[] newHighlights = new String[highlights.length + 1];
				newHighlights[0] = para.getHeading();
				for (int i = 0; i < highlights.length; i++) {
					newHighlights[i + 1] = highlights[i];
				}
				highlights = newHighlights;
				
				Color[] newColors = new Color[highlightColors.length + 1];
				newColors[0] = headingColor;
				for (int i = 0; i < highlightColors.length; i++) {
					newColors[i + 1] = highlightColors[i];
				}
				highlightColors = newColors;
			}
			// Highlights and colors are applied only when both arrays exist, and always to the
			// paragraph just added.
			if (highlights != null && highlightColors != null) {
				scroller.highlightInLastPara(highlights);
				scroller.setHighlightColorsInLastPara(highlightColors);
			}
		}
	}

	/**
	 * Adds no drawing of its own; the children added in buildLayout are rendered by the parent.
	 */
	@Override
	protected void renderImpl(float alphaMult) {
		super.renderImpl(alphaMult);
	}

	/**
	 * Adds no per-frame logic; advancing is left to the parent.
	 */
	@Override
	protected void advanceImpl(float amount) {
		super.advanceImpl(amount);
	}
}
