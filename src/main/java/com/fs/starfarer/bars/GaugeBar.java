/*
 * Draws a gauge filled to a fraction, growing from (x, y) along y when vertical or along x when
 * horizontal, with an optional percentage label. With a texture, only the filled part is drawn,
 * tinted by fillColor and cropped so the image is not squeezed. Without a texture, a flat
 * emptyColor rectangle covers the full length and a fillColor rectangle is drawn over it. render
 * leaves blending enabled and texturing set for its mode.
 */
package com.fs.starfarer.bars;

import com.fs.graphics.Texture;
import com.fs.graphics.TextureLoader;
import com.fs.graphics.font.Font;
import com.fs.graphics.text.FontLoader;
import com.fs.graphics.text.TextLabel;
import com.fs.graphics.util.Clock;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class GaugeBar {
	
	private Texture texture = null;
	private float length;
	private float thickness;
	private Orientation orientation;
	private TextLabel label;
	private float fill;
	private Color textColor;
	
	/** Used when no texture is set; fillColor also tints the texture */
	private Color fillColor = new Color(255, 255, 255, 255);
	/**
	 * Only used when no texture was loaded.
	 */
	private Color emptyColor = new Color(100, 100, 100, 155);
	
	public enum Orientation {
		HORIZONTAL, VERTICAL
	}
	
	/**
	 * Filled bar that can scale upwards or rightwards based on a number between 0-1.
	 * @param t_filePath texture as it drawn at 100% fill, set to null to use fillColor and emptyColor settings
	 * @param t_textFile font file for percentage label
	 * @param _textColor color for percentage label
	 * @param _thickness width of the bar
	 * @param _length length of the bar
	 * @param _orientation vertical or horizontal
	 */
	public GaugeBar(String t_filePath, String t_textFile, Color _textColor,
					float _thickness, float _length, Orientation _orientation){
		if (t_filePath != null) {
			texture = TextureLoader.loadTexture(t_filePath);
		}
		length = _length;
		thickness = _thickness;
		orientation = _orientation;
		textColor = _textColor;
		// label is created only here, so drawLabel works only when a font file was given.
		if (t_textFile != null) {
			Font l_textFont = FontLoader.load(t_textFile);
			label = new TextLabel(l_textFont);
		}
	}

	/**
	 * Draws percentage label on the GaugeBar
	 * @param t_fill (0-1) value shown as a percentage
	 * @param x coordinate to draw at 
	 * @param y coordinate to draw at 
	 * @param alpha opacity
	 */
	public void drawLabel(float t_fill, float x, float y, float alpha) {
		int l_value = Math.round(t_fill * 100);
		// Example: 0.456 rounds to 46 and formats as "  46%". The space flag and width 4 keep
		// values up to 100 right-aligned.
		String l_text = String.format("% 4d", l_value) + "%";
		
		label.setColor(Clock.withAlpha(textColor, (int) (255 * alpha)));
		label.setText(l_text);
		label.draw(x, y);
	}
	
	/**
	 * Draws the GaugeBar
	 * @param t_fill (0-1) how full the GaugeBar should be
	 * @param x coordinate to draw at 
	 * @param y coordinate to draw at 
	 * @param alpha opacity
	 */
	public void render(float t_fill, float x, float y, float alpha) {
		fill = t_fill;
		if (texture != null) {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			texture.bind();
		} else {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		}
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		// Vertical is the default. fill is not clamped, so values above 1 draw past length and
		// negative values draw backwards. Example: horizontal, length 100, thickness 10 and fill
		// 0.3 give a fill rectangle from x to x + 30 and from y to y + 10.
		float emptyX = x + thickness;
		float emptyY = y + length;
		float fillX = x + thickness;
		float fillY = y + length * fill;
		
		if (orientation == Orientation.HORIZONTAL) {
			emptyX = x + length;
			emptyY = y + thickness;
			fillX = x + length * fill;
			fillY = y + thickness;
		}
		
		if (texture != null) {
			GL11.glColor4ub((byte) (fillColor.getRed()), (byte) (fillColor.getGreen()), (byte) (fillColor.getBlue()), (byte) (fillColor.getAlpha() * alpha));
		
			// only the filled part of the texture is shown
			float tMaxU = texture.getMaxU();
			// Texture coordinates shrink with fill, so the visible part is the start of the image
			// at its full-fill scale, not the whole image compressed.
			float tMaxV = fill * texture.getMaxV();
			
			if (orientation == Orientation.HORIZONTAL) {
				tMaxU = fill * texture.getMaxU();
				tMaxV = texture.getMaxV();
			}

			// The edge at y followed by the edge at fillY forms a single rectangle in strip order.
			GL11.glBegin(GL11.GL_QUAD_STRIP);
			
			GL11.glTexCoord2f(0, 0);
			GL11.glVertex2f(x, y);
			
			GL11.glTexCoord2f(tMaxU, 0);
			GL11.glVertex2f(fillX, y);
			
			GL11.glTexCoord2f(0, tMaxV);
			GL11.glVertex2f(x, fillY);
			
			GL11.glTexCoord2f(tMaxU, tMaxV);
			GL11.glVertex2f(fillX, fillY);
			
			GL11.glEnd();
		} else {
			GL11.glColor4ub((byte) (emptyColor.getRed()), (byte) (emptyColor.getGreen()), (byte) (emptyColor.getBlue()), (byte) (emptyColor.getAlpha() * alpha));
			GL11.glBegin(GL11.GL_QUAD_STRIP);
			GL11.glVertex2f(x, y);
			GL11.glVertex2f(emptyX, y);
			GL11.glVertex2f(x, emptyY);
			GL11.glVertex2f(emptyX, emptyY);
			GL11.glEnd();
			GL11.glColor4ub((byte) (fillColor.getRed()), (byte) (fillColor.getGreen()), (byte) (fillColor.getBlue()), (byte) (fillColor.getAlpha() * alpha));
			GL11.glBegin(GL11.GL_QUAD_STRIP);
			GL11.glVertex2f(x, y);
			GL11.glVertex2f(fillX, y);
			GL11.glVertex2f(x, fillY);
			GL11.glVertex2f(fillX, fillY);
			GL11.glEnd();
		}
	}

	/**
	 * How tall the GaugeBar will be when drawn upright
	 */
	public float getLength() {
		return length;
	}

	/**
	 * How wide the GaugeBar will be when drawn upright
	 */
	public float getThickness() {
		return thickness;
	}

	public void setEmptyColor(Color newEmpty) {
		emptyColor = newEmpty;
	}
	
	public void setFillColor(Color newFill) {
		fillColor = newFill;
	}
}
