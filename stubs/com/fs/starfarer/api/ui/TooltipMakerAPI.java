// Stand-in for the game API's tooltip builder.
package com.fs.starfarer.api.ui;

import java.awt.Color;

/**
 * Declares only a few of the game API's tooltip methods.
 */
public interface TooltipMakerAPI {
	public LabelAPI addPara(String text, Color color, float pad);
	public LabelAPI addPara(String text, float pad);
	public LabelAPI addPara(String format, float pad, Color color, Color highlight, String... highlights);
	public void setParaSmallInsignia();
	public void setParaFontDefault();
	public void setParaInsigniaLarge();
	public void setBulletedListMode(String prefix);
	public ButtonAPI addButton(String text, Object id, Color base, Color dark, float width, float height, float pad);
}
