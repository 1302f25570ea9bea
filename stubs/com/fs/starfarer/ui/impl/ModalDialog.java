// Stand-in for the UI framework's modal dialog: a panel over its parent with an inner panel of the
// same size; dismiss(option) closes it and tells the listener which option was chosen.
package com.fs.starfarer.ui.impl;

import com.fs.starfarer.ui.ActionListener;
import com.fs.starfarer.ui.Dialog;
import com.fs.starfarer.ui.ScreenPanel;

public class ModalDialog extends ScreenPanel implements ActionListener {
	private final ScreenPanel parent;
	private final Dialog.DismissListener listener;
	private final ScreenPanel innerPanel = new ScreenPanel();
	private boolean dismissed;

	public ModalDialog(ScreenPanel parent, Dialog.DismissListener listener) {
		this.parent = parent;
		this.listener = listener;
		add(innerPanel).inTL(0, 0);
	}
	public ScreenPanel getInnerPanel() { return innerPanel; }
	public ScreenPanel getParent() { return parent; }
	public boolean isDismissed() { return dismissed; }

	@Override
	public void sizeChanged(float newWidth, float newHeight) {
		super.sizeChanged(newWidth, newHeight);
		innerPanel.setSize(newWidth, newHeight);
	}
	public void show() {
		if (parent != null) parent.add(this).inMid();
	}
	public void dismiss(int option) {
		dismissed = true;
		if (parent != null) parent.remove(this);
		if (listener != null) listener.dialogDismissed(this, option);
	}
	public void actionPerformed(Object data, Object source) {
	}
}
