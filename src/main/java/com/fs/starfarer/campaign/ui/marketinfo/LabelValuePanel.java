/*
 * A 93 by 30 button face with a small caption at the top right and a larger value at the bottom
 * right, both brightening with the button's glow in the same way as LabelPanel's label. The
 * createButton factories wrap a panel in a quick-mode button with no sounds and store the panel as
 * its custom data. While the caption is empty, the panel hides its button.
 */
package com.fs.starfarer.campaign.ui.marketinfo;

import com.fs.graphics.util.Clock;
import com.fs.starfarer.AllyColors;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.ButtonFactory;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.ButtonWrapper.ButtonBase;
import com.fs.starfarer.util.input.InputEvent;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class LabelValuePanel extends ButtonBase {
	public static final float TYPICAL_HEIGHT = 42f;
	
	public TextLabel label;
	public TextLabel valueLabel;
	private List<TextLabel> labels = new ArrayList<TextLabel>();
	
	public static Button createButton(String labelText) {
		return createButton(labelText, "", AllyColors.LABEL_COLOR, AllyColors.VALUE_COLOR);
	}
			
	public static Button createButton(String labelText, String valueText, Color label, Color value) {
		LabelValuePanel panel = new LabelValuePanel(labelText, valueText, label, value);
		Button b = ButtonFactory.create(panel, null);
		b.setButtonPressedSound(null);
		b.setButtonDisabledPressedSound(null);
		b.setMouseOverSound(null);
		b.setQuickMode(true);
		b.setCustomData(panel);
		return b;
	}
	
	public static Button createButton(LabelValuePanel panel) {
		Button b = ButtonFactory.create(panel, null);
		b.setButtonPressedSound(null);
		b.setButtonDisabledPressedSound(null);
		b.setMouseOverSound(null);
		b.setQuickMode(true);
		b.setCustomData(panel);
		return b;
	}
	
	public LabelValuePanel(String labelText) {
		this (labelText, "", AllyColors.LABEL_COLOR, AllyColors.VALUE_COLOR);
	}
	
	public LabelValuePanel(String labelText, String valueText, Color label, Color value) {
		this.label = new TextLabel(labelText, 
				"graphics/fonts/victor10.fnt", label, true, Alignment.MID);
		this.label.getRenderer().setRenderFlag(true);
		// Each label is sized against a 1000-wide budget, not the 93-wide panel, before its
		// alignment is switched from MID to right-aligned.
		this.label.autoSizeToWidth(1000);
		
		valueLabel = new TextLabel(valueText, 
				"graphics/fonts/orbitron20aabold.fnt", value, true, Alignment.MID);
		valueLabel.getRenderer().setRenderFlag(true);
		valueLabel.autoSizeToWidth(1000);
		
		this.label.setAlignment(Alignment.TR);
		valueLabel.setAlignment(Alignment.BR);
		
		// The caption sits 3 in from the right edge at the top, and the value sits flush in the
		// bottom-right corner.
		add(this.label).inTR(3, 0);
		add(valueLabel).inBR(0, 0);
		
		labels.add(this.label);
		labels.add(valueLabel);
		
		setSize(93, 30);
	}
	
	public void setLabel(String labelText) {
		label.setText(labelText);
	}
	public void setValue(int value) {
		// The int is shown as plain decimal with no grouping, so 1500 becomes "1500".
		valueLabel.setText("" + value);
	}
	public void setValue(String value) {
		valueLabel.setText(value);
	}
	public TextLabel getLabel() {
		return label;
	}
	public TextLabel getValueLabel() {
		return valueLabel;
	}
	
	@Override
	public void sizeChanged(float newWidth, float newHeight) {
		super.sizeChanged(newWidth, newHeight);
	}


	@Override
	protected void advanceImpl(float amount) {
		// hide the button while there is no label text
		if (button != null) {
			// Checked every frame, so clearing the caption with setLabel hides the button and
			// setting text again shows it with no further calls.
			if (label.getText().isEmpty()) {
				button.setOpacity(0);
			} else {
				button.setOpacity(1);
			}
		}
		
		super.advanceImpl(amount);
	}




	@Override
	protected void processInputImpl(InputEvent event) {
		super.processInputImpl(event);
	}

	@Override
	protected void renderImpl(float alphaMult) {
		// The same glow tint as LabelPanel, applied to both the caption and the value.
		if (glowAmount > 0) {
			Color color = Clock.blend(Color.white, glowAmount * 0.33f);
			for (TextLabel l : labels) {
				l.setAdditiveColor(color);
			}
		} else {
			for (TextLabel l : labels) {
				l.setAdditiveColor(null);
			}
		}
		super.renderImpl(alphaMult);
	}


}
