// Stand-in for the UI framework's image panel: holds a sprite and how it is fitted.
package com.fs.starfarer.ui;

import com.fs.graphics.Sprite;

public class ImagePanel extends UIComponent {
	private Sprite sprite;
	private boolean stretch = true;
	private boolean keepAspect;

	public ImagePanel(String spriteName, boolean keepAspect) {
		this.keepAspect = keepAspect;
		sprite = new Sprite(spriteName);
	}
	public void setStretch(boolean stretch) { this.stretch = stretch; }
	public boolean isStretch() { return stretch; }
	public Sprite getSprite() { return sprite; }
	public void setSprite(Sprite sprite, boolean keepAspect) {
		this.sprite = sprite;
		this.keepAspect = keepAspect;
	}
}
