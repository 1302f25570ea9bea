// Stand-in for the UI framework's button callback.
package com.fs.starfarer.ui;

public interface ActionListener {
	public void actionPerformed(Object data, Object source);
}
