/*
 * Tests that LabelPanel.wrap and LabelValuePanel.createButton turn text labels into silent
 * quick-mode buttons whose custom data is the panel holding the labels, and that highlighting
 * tints those labels. The first test checks sizes and placement: a wrapped label gives a 100 by 20
 * button, and the label-value panel is 93 by 30 with a right-aligned caption and an empty value
 * label. The second test calls highlight, then advance, then render, and reads the additive colour
 * afterwards. It also checks that an empty caption keeps the button at zero opacity until a
 * caption is set.
 */
package com.fs.starfarer.campaign.ui.marketinfo;

import static org.junit.Assert.*;

import com.fs.graphics.util.Clock;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.TextLabel;

import java.awt.Color;

import org.junit.Test;

public class LabelPanelTest
{
    @Test
    public void testP32_wrapLabelsInQuietQuickButtons()
    {
        TextLabel label = new TextLabel("Commodity", "graphics/fonts/test20.fnt", Color.white, true, Alignment.TL);
        label.autoSize();
        // The text changes after the first autoSize, so the second call resizes the label for the
        // longer text before it is wrapped.
        label.setText("Commodity!");
        label.autoSize();
        Button button = LabelPanel.wrap(label);
        assertNull(button.getButtonPressedSound());
        assertNull(button.getButtonDisabledPressedSound());
        assertNull(button.getMouseOverSound());
        assertTrue(button.isQuickMode());
        LabelPanel panel = (LabelPanel) button.getCustomData();
        assertSame(label, panel.getLabel());
        assertEquals(100f, button.getWidth(), 0f);
        assertEquals(20f, button.getHeight(), 0f);
        // The label keeps its own height and sits so that label y minus panel y equals 20 minus
        // label height; a 16-high label would sit 4 above the panel's y.
        assertEquals(panel.getY() + 20f - label.getHeight(), label.getY(), 0f);

        Button credits = LabelValuePanel.createButton("Credits");
        LabelValuePanel values = (LabelValuePanel) credits.getCustomData();
        assertTrue(credits.isQuickMode());
        assertNull(credits.getMouseOverSound());
        assertEquals(93f, values.getWidth(), 0f);
        assertEquals(30f, values.getHeight(), 0f);
        assertEquals("Credits", values.getLabel().getText());
        assertEquals(AllyColors.LABEL_COLOR, values.getLabel().getColor());
        assertEquals(Alignment.TR, values.getLabel().getAlignment());
        // The caption is right-aligned with a 3-unit inset, so its x plus its width lands at 90
        // inside the 93-wide panel.
        assertEquals(93f - 3f, values.getLabel().getX() + values.getLabel().getWidth(), 0.001f);
        assertEquals("", values.getValueLabel().getText());
        assertEquals(0f, values.getValueLabel().getY(), 0.001f);
        // setValue takes a number and shows its decimal text.
        values.setValue(1500);
        assertEquals("1500", values.getValueLabel().getText());
        values.setLabel("Fuel");
        assertEquals("Fuel", values.getLabel().getText());
    }

    @Test
    public void testP33_glowTintsLabelsAndEmptyCaptionHidesTheButton()
    {
        TextLabel label = TextLabel.create("Food", "graphics/fonts/test20.fnt");
        Button button = LabelPanel.wrap(label);
        button.highlight();
        // The tint reaches the label only after advance and render, so both run before the
        // additive colour is read.
        button.advance(0f);
        button.render(1f);
        assertEquals(Clock.blend(Color.white, 0.33f), label.getAdditiveColor());
        button.unhighlight();
        button.advance(0f);
        button.render(1f);
        // Unhighlighting clears the additive colour to null instead of leaving a zero tint.
        assertNull(label.getAdditiveColor());

        Button credits = LabelValuePanel.createButton("");
        LabelValuePanel values = (LabelValuePanel) credits.getCustomData();
        credits.advance(0f);
        // With an empty caption the button stays fully transparent.
        assertEquals(0f, credits.getOpacity(), 0f);
        values.setLabel("x");
        // Opacity becomes 1 on the next advance even with zero elapsed time, so showing the button
        // does not wait on a fade.
        credits.advance(0f);
        assertEquals(1f, credits.getOpacity(), 0f);
        credits.highlight();
        credits.advance(0f);
        credits.render(1f);
        // Highlighting a label-value button tints both the value and the caption with the same
        // colour.
        assertEquals(Clock.blend(Color.white, 0.33f), values.getValueLabel().getAdditiveColor());
        assertEquals(Clock.blend(Color.white, 0.33f), values.getLabel().getAdditiveColor());
    }
}
