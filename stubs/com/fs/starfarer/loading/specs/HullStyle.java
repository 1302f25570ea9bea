// Stand-in for the game's hull style: an id and the damage-decal textures (fill and glowing
// outline) drawn over hulls of this style.
package com.fs.starfarer.loading.specs;

public class HullStyle {
	private final String id;
	private String baseTexture = "graphics/damage/damage_decal_sheet_base.png";
	private String overlayTexture = "graphics/damage/damage_decal_sheet_glow.png";

	public HullStyle(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getBaseTexture() {
		return baseTexture;
	}

	public void setBaseTexture(String baseTexture) {
		this.baseTexture = baseTexture;
	}

	public String getOverlayTexture() {
		return overlayTexture;
	}

	public void setOverlayTexture(String overlayTexture) {
		this.overlayTexture = overlayTexture;
	}
}
