// Stand-in for the UI framework's button factory.
package com.fs.starfarer.ui;

import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.CutStyle;

public class ButtonFactory {
	/** A button whose face is the given view; a ButtonBase view learns its button. */
	public static Button create(ButtonWrapper.ButtonView view, Object listener) {
		Button button = new Button(new ButtonWrapper(view), listener);
		if (view instanceof ButtonWrapper.ButtonBase) {
			((ButtonWrapper.ButtonBase) view).setButton(button);
		}
		return button;
	}
	/** A plain text button that reports presses to the listener. */
	public static Button createButton(String text, String font, Alignment alignment, CutStyle style, Object listener) {
		Button button = new Button(null, listener);
		button.setText(text);
		return button;
	}
}
