/*
 * Draws scanline-textured boxes from one sprite as two passes of a four-corner colour gradient:
 * first with the requested corner colours, then one pixel lower with each corner remapped to an
 * edge colour. The public draw methods only pick which corners are solid black and which are
 * clear, then hand off to drawScanlineBox. All of them share the single GlowBar and the fixed
 * colour fields set up at construction.
 */
package com.fs.starfarer.scanline;

import com.fs.starfarer.bars.GlowBar;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.starfarer.ui.UIComponent;

import java.awt.Color;

public class ScanlineFrame {
	
	private Color solidColor = new Color(0, 0, 0, 255);
	private Color transparentColor = new Color(0, 0, 0, 0);
	private Color dimColor = new Color(0, 0, 0, 200);
	private Color edgeColor = new Color(0, 0, 0, 0);
	
	private GlowBar glowBar;
	
	public ScanlineFrame() {
		glowBar = new GlowBar(StarfarerSettings.getSprite("ui", "scanline11").getTexture(), 0, 0);
		glowBar.setAdditiveBlend(false);
	}
	
	public void drawHighlight(float x, float y, float width, float height, float alpha) {
		drawScanlineBox(transparentColor, transparentColor, solidColor, transparentColor,
				alpha, x, y, width, height);
	}
	
	public void drawLeftEdge(float x, float y, float width, float height, float alpha) {
		drawScanlineBox(solidColor, transparentColor, transparentColor, transparentColor,
				alpha, x, y, width, height);
	}
	
	public void drawBottomEdge(float x, float y, float width, float height, float alpha) {
		drawScanlineBox(transparentColor, solidColor, transparentColor, transparentColor,
				alpha, x, y, width, height);
	}
	
	public void drawAroundComponent(UIComponent component, float alpha) {
		float x = component.getX();
		float y = component.getY();
		float width = component.getWidth();
		float height = component.getHeight();

		drawScanlineBox(solidColor, solidColor, solidColor, solidColor,
				alpha, x, y, width, height);
	}
	
	private void drawScanlineBox(Color topLeft, Color topRight, Color bottomLeft, Color bottomRight,
						 float alpha, float x, float y, float width, float height) {
		glowBar.drawQuadColors(topLeft, topRight, bottomLeft, bottomRight,
				alpha, x, y, width, height);
		
		Color edgeTopLeft = mapToEdgeColor(topLeft);
		Color edgeTopRight = mapToEdgeColor(topRight);
		Color edgeBottomLeft = mapToEdgeColor(bottomLeft);
		Color edgeBottomRight = mapToEdgeColor(bottomRight);
		
		//draw again one pixel lower with the edge colors
		glowBar.drawQuadColors(edgeTopLeft, edgeTopRight, edgeBottomLeft, edgeBottomRight,
				alpha, x, y - 1, width, height);
	}
	
	/**
	 * Compares by reference, so only the transparentColor instance maps to edgeColor. Any other
	 * Color maps to dimColor, including solidColor or a new Color with equal values. For
	 * drawHighlight, the corners (clear, clear, solid, clear) become (edge, edge, dim, edge).
	 */
	private Color mapToEdgeColor(Color color) {
		if (color == transparentColor) {
			return edgeColor;
		}
		
		return dimColor;
	}
}
