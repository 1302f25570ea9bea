/*
 * Wraps one TextLabel in a quick-mode button with no sounds, sized to the label, and keeps the
 * panel as the button's custom data so callers can reach the label through getLabel. While the
 * button glows, the label brightens.
 */
package com.fs.starfarer.campaign.ui.marketinfo;

import com.fs.graphics.util.Clock;
import com.fs.starfarer.ui.ButtonFactory;
import com.fs.starfarer.ui.Button;
import com.fs.starfarer.ui.TextLabel;
import com.fs.starfarer.ui.ButtonWrapper.ButtonBase;
import com.fs.starfarer.util.input.InputEvent;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class LabelPanel extends ButtonBase {
	private List<TextLabel> labels = new ArrayList<TextLabel>();
	
	public static Button wrap(TextLabel label) {
		LabelPanel panel = new LabelPanel(label);
		Button button = ButtonFactory.create(panel, null);
		
		button.setButtonPressedSound(null);
		button.setButtonDisabledPressedSound(null);
		button.setMouseOverSound(null);
		
		button.setQuickMode(true);
		button.setCustomData(panel);
		button.setSize(label.getWidth(), label.getHeight());
		
		return button;
	}

	public TextLabel getLabel() {
		// The list only ever holds the label added by the constructor, so index 0 is that label.
		return labels.get(0);
	}
	
	public LabelPanel(TextLabel label) {
		add(label).inTL(0, 0);
		
		labels.add(label);
		setSize(label.getWidth(), label.getHeight());
	}
	
	
	@Override
	public void sizeChanged(float newWidth, float newHeight) {
		super.sizeChanged(newWidth, newHeight);
	}


	@Override
	protected void advanceImpl(float amount) {
		super.advanceImpl(amount);
	}




	@Override
	protected void processInputImpl(InputEvent event) {
		super.processInputImpl(event);
	}

	@Override
	protected void renderImpl(float alphaMult) {
		// Glow blends white at a third of the glow amount into an additive tint; at zero the tint
		// is cleared to null so no brightness lingers once the glow ends.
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
