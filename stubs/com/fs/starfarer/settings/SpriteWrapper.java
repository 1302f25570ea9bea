// Stand-in for the game's API wrapper of a sprite: forwards the API calls to the wrapped sprite.
package com.fs.starfarer.settings;

import com.fs.graphics.Sprite;
import com.fs.starfarer.api.graphics.SpriteAPI;

public class SpriteWrapper implements SpriteAPI {
	private final Sprite sprite;

	public SpriteWrapper(Sprite sprite) {
		this.sprite = sprite;
	}

	public Sprite getSprite() { return sprite; }
	public void setAngle(float angle) { sprite.setAngle(angle); }
	public void setAlphaMult(float alphaMult) { sprite.setAlphaMult(alphaMult); }
	public void setCenterY(float cy) { sprite.setCenterY(cy); }
	public void renderRegionAtCenter(float x, float y, float tx, float ty, float tw, float th) {
		sprite.renderRegionAtCenter(x, y, tx, ty, tw, th);
	}
}
