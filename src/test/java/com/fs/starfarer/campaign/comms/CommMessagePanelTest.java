/*
 * Lays out a comm message panel and checks the sizes and positions of its children, the rows of
 * the summary table and the paragraphs built from the message sections. The layout is built on the
 * first setSize and kept through later resizes. A null message gives a single centred label
 * instead. setUp makes a fresh campaign with a player fleet and a message that has three titled
 * sections.
 */
package com.fs.starfarer.campaign.comms;

import static org.junit.Assert.*;

import com.fs.starfarer.api.util.Highlights;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.fleet.CampaignFleet;
import com.fs.starfarer.campaign.ui.map.CampaignMap;
import com.fs.starfarer.coreui.map.MapScreen;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.CommChannelSpec;
import com.fs.starfarer.testutil.CampaignFixture;
import com.fs.starfarer.ui.ImagePanel;
import com.fs.starfarer.ui.LabelValueTable;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.UIComponent;
import com.fs.starfarer.ui.impl.TimeFormat;
import com.fs.starfarer.ui.newui.ParagraphScrollPanel;

import java.awt.Color;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CommMessagePanelTest
{
    private CommMessage message;

    @Before
    public void setUp()
    {
        CampaignFixture.reset();
        CampaignEngine.getInstance().setPlayerFleet(new CampaignFleet("player", "P", false));
        message = new CommMessage();
        message.subject = "Report";
        message.type = "Report";
        message.sender = "Bob";
        // Three days in milliseconds (3 × 86,400,000), which the Date row shows as "Day 3".
        message.timeSent = 3 * 86400000L;
        message.section1 = new MessageSection("One");
        message.section2 = new MessageSection("Two");
        message.section3 = new MessageSection("Three");
    }

    private static <T> T first(CommMessagePanel panel, Class<T> type)
    {
        // Returns the first child of the given type in child order, or null if none matches.
        for (UIComponent c : panel.getChildrenCopy()) if (type.isInstance(c)) return type.cast(c);
        return null;
    }

    private CommMessagePanel laidOut(float w, float h)
    {
        CommMessagePanel panel = new CommMessagePanel(message);
        // Setting the size is what builds the layout, so every panel here is sized before it is
        // inspected.
        panel.setSize(w, h);
        return panel;
    }

    @Test
    public void testP26_sizesFollowTheWidthAndLayoutIsBuiltOnce()
    {
        CommMessagePanel panel = laidOut(400, 600);
        CampaignMap map = first(panel, CampaignMap.class);
        // At width 400 the map is 194 × 120 and the image 192 × 120; at width 800 they grow to 268
        // × 166 and 265.
        assertEquals(194f, map.getWidth(), 0f);
        assertEquals(120f, map.getHeight(), 0f);
        ImagePanel image = first(panel, ImagePanel.class);
        assertEquals(192f, image.getWidth(), 0f);
        assertEquals(120f, image.getHeight(), 0f);
        assertEquals(355f, first(panel, ParagraphScrollPanel.class).getHeight(), 0f);
        assertSame(message, map.getClickMessage());
        assertEquals(MapScreen.Mode.INTEL_MESSAGES, map.getClickMode());
        int children = panel.getChildrenCopy().size();
        // A second setSize does not rebuild the layout: the child count stays the same and the map
        // keeps its width of 194.
        panel.setSize(800, 600);
        assertEquals(children, panel.getChildrenCopy().size());
        assertEquals(194f, map.getWidth(), 0f);

        CommMessagePanel wide = laidOut(800, 600);
        assertEquals(268f, first(wide, CampaignMap.class).getWidth(), 0f);
        assertEquals(166f, first(wide, CampaignMap.class).getHeight(), 0f);
        assertEquals(265f, first(wide, ImagePanel.class).getWidth(), 0f);

        CommMessagePanel empty = new CommMessagePanel(null);
        empty.setSize(400, 600);
        List<UIComponent> only = empty.getChildrenCopy();
        assertEquals(1, only.size());
        TextLabel label = (TextLabel) only.get(0);
        assertEquals("No message selected", label.getText());
        // Doubling the centre gives back the 400 × 600 panel size, so the label is centred in the
        // panel.
        assertEquals(400f, label.getCenterX() * 2f, 0.001f);
        assertEquals(600f, label.getCenterY() * 2f, 0.001f);
    }

    @Test
    public void testP26_channelIconPlacesTheSummaryBesideIt()
    {
        SpecStore.putSpec(CommChannelSpec.class, "news", new CommChannelSpec("news", "graphics/icons/news.png"));
        message.channel = "news";
        CommMessagePanel panel = laidOut(400, 600);
        TextLabel subject = first(panel, TextLabel.class);
        // With an icon the channel image is the first child, 64 wide, placed 10 below the subject,
        // with the summary 10 to its right and the map 10 below it.
        ImagePanel icon = (ImagePanel) panel.getChildrenCopy().get(0);
        LabelValueTable summary = first(panel, LabelValueTable.class);
        assertEquals(64f, icon.getWidth(), 0f);
        assertEquals(subject.getY() - 10f - 64f, icon.getY(), 0.001f);
        assertEquals(icon.getX() + 64f + 10f, summary.getX(), 0.001f);
        CampaignMap map = first(panel, CampaignMap.class);
        assertEquals(icon.getY() - 10f - map.getHeight(), map.getY(), 0.001f);

        // When the channel has no icon, the summary sits 10 below the subject and the map 10 below
        // the summary.
        SpecStore.putSpec(CommChannelSpec.class, "bare", new CommChannelSpec("bare", null));
        message.channel = "bare";
        panel = laidOut(400, 600);
        summary = first(panel, LabelValueTable.class);
        subject = first(panel, TextLabel.class);
        assertTrue(panel.getChildrenCopy().contains(summary));
        assertEquals(subject.getY() - 10f - summary.getHeight(), summary.getY(), 0.001f);
        map = first(panel, CampaignMap.class);
        assertEquals(summary.getY() - 10f - map.getHeight(), map.getY(), 0.001f);
    }

    @Test
    public void testP27_summaryRowsAndSectionParagraphs()
    {
        MessageSection section = (MessageSection) message.section1;
        section.addPara(new MessageSection.Para("H", "B", null, null));
        // The section's own highlight "x" is red. In the built paragraph it follows the heading's
        // highlight, at index 1.
        section.setHighlights(new String[] {"x"}, new Color[] {Color.red});
        MessageSection plain = (MessageSection) message.section2;
        plain.addPara(new MessageSection.Para("Heading only", null, Color.green, null));
        message.subjectHighlights = new Highlights();
        message.subjectHighlights.append("Rep", Color.red);

        CommMessagePanel panel = laidOut(400, 600);
        // The sender is shown in brackets after the type, and the location is an empty string when
        // the message has none.
        List<String[]> rows = first(panel, LabelValueTable.class).getRows();
        assertArrayEquals(new String[] {"Type:", "Report (Bob)"}, rows.get(0));
        assertArrayEquals(new String[] {"Location:", ""}, rows.get(1));
        String stamp = TimeFormat.formatTimestamp(message.timeSent).toLowerCase();
        assertArrayEquals(new String[] {"Date:", "Day 3 (" + stamp + ")"}, rows.get(2));

        List<TextLabel> paras = first(panel, ParagraphScrollPanel.class).getParagraphs();
        // Four paragraphs in all: the first section's title, the "H\nB" heading and body
        // paragraph, and, at index 3, the heading-only paragraph, which highlights its heading.
        assertEquals(4, paras.size());
        assertEquals("One", paras.get(0).getText());
        assertEquals("H\nB", paras.get(1).getText());
        assertArrayEquals(new String[] {"H", "x"}, paras.get(1).getRenderer().getHighlights());
        assertEquals(Color.red, paras.get(1).getRenderer().getHighlightColors()[1]);
        assertEquals("Heading only", paras.get(3).getText());
        assertArrayEquals(new String[] {"Heading only"}, paras.get(3).getRenderer().getHighlights());

        // A sender starting with "$" is left out of the Type row, and deliveredBy adds ", via X"
        // inside the date brackets.
        message.sender = "$sender";
        message.deliveredBy = "X";
        message.locationString = "Alpha";
        rows = first(laidOut(400, 600), LabelValueTable.class).getRows();
        assertArrayEquals(new String[] {"Type:", "Report"}, rows.get(0));
        assertArrayEquals(new String[] {"Location:", "Alpha"}, rows.get(1));
        assertArrayEquals(new String[] {"Date:", "Day 3 (" + stamp + ", via X)"}, rows.get(2));
    }
}
