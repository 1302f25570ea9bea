// Stand-in for the engine's source of a trail's two textures and colours (an engine or ship
// system visual).
package com.fs.starfarer.renderers;

import java.awt.Color;

import com.fs.graphics.Texture;

public interface TrailSource {
	Texture getPrimaryTexture();
	Texture getSecondaryTexture();
	Color getPrimaryColor();
	Color getSecondaryColor();
}
