/*
 * Draws a spotlight glow and a grid over a sprite, confined to the sprite's opaque pixels through
 * destination alpha. Each render call clears destination alpha over the area and writes the
 * sprite's alpha into it with colour writes masked off. It then multiplies that by the spotlight's
 * alpha and draws the spotlight and grid with a blend weighted by destination alpha, so they show
 * only where the mask is set. When useStencil is on, a stencil rectangle around the grid also
 * bounds the drawing and is closed at the end of each call.
 */
package com.fs.starfarer.renderers;

import com.fs.graphics.Sprite;
import com.fs.graphics.TextureLoader;
import com.fs.starfarer.renderers.damage.StencilUtil;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class SpotlightRenderer {
	private Sprite spotlightSprite;
	private Sprite gridSprite;
	private float gridSize;
	/**
	 * Colour with zero alpha, used to clear destination alpha.
	 */
	public final static Color transparentBlack = new Color(0,0,0,0);
	private boolean useStencil = false;
	
	public SpotlightRenderer() {
		spotlightSprite = new Sprite(TextureLoader.getTexture("graphics/hud/spotlight_small.png"));
		spotlightSprite.setColor(new Color(255, 255, 0));
		// Adds the spotlight weighted by destination alpha; render sets this same mode again
		// before its colour pass.
		spotlightSprite.setBlendFunc(GL11.GL_DST_ALPHA, GL11.GL_ONE);
		
		gridSprite = new Sprite(TextureLoader.getTexture("graphics/hud/grid_small.png"));
		gridSprite.setColor(new Color(255, 210, 0));
		gridSprite.setBlendFunc(GL11.GL_DST_ALPHA, GL11.GL_ONE);
		// Base grid size that scaleTo multiplies; setGridSize replaces it.
		gridSize = gridSprite.getWidth();
		useStencil = true;
	}
	
	public void setGridSize(float size) {
		gridSize = size;
		gridSprite.setSize(size, size);
	}
	
	public void setColors(Color gridColor, Color spotlightColor) {
		spotlightSprite.setColor(spotlightColor);
		gridSprite.setColor(gridColor);
	}
	
	public void setSpotlightColor(Color spotlightColor) {
		spotlightSprite.setColor(spotlightColor);
	}
	
	public void setGridColor(Color gridColor) {
		gridSprite.setColor(gridColor);
	}
	
	public Color getSpotlightColor() {
		return spotlightSprite.getColor();
	}
	
	public void scaleTo(Sprite sprite, float scalingFactor) {
		gridSprite.setSize(gridSize * scalingFactor, gridSize * scalingFactor);
		// The grid scales from its base size, while the spotlight is sized to 1.25 times the given
		// sprite.
		spotlightSprite.setSize(sprite.getWidth() * 1.25f, sprite.getHeight() * 1.25f);
	}
	
	public void render(Sprite sprite, float x, float y, float alpha, boolean renderSpotlight) {
		// The grid area is padded by 2 and the sprite area inset by 2, a 1 unit margin on each
		// side.
		float gridWidth = gridSprite.getWidth() + 2f;
		float gridHeight = gridSprite.getHeight() + 2f;
		
		float width = sprite.getWidth() - 2f;
		float height = sprite.getHeight() - 2f;
		
		if (useStencil) {
			// The stencil rectangle covers the padded grid plus 5 more units on each side, and the
			// sprite-sized quad is drawn while it is being built.
			StencilUtil.beginStencilRect((int) (x - gridWidth / 2f - 5f), 
				 						 (int) (y - gridHeight / 2f - 5f), 
				 						 (int) gridWidth + 10, (int) gridHeight + 10, 1);
			QuadRenderer.drawQuad(x - width / 2f, 
								y - height / 2f, 
								width, height, 
								Color.white, 1f);
			StencilUtil.endMask();
		}

		// clear destination alpha under the sprite
		GL11.glColorMask(false, false, false, true);
		// With the stencil, only the sprite rectangle is cleared; without it, the whole padded
		// grid rectangle is cleared.
		if (useStencil) {
			QuadRenderer.fillQuad(x - width / 2f, 
						      y - height / 2f, 
						      width, height, 
						      transparentBlack, 1f);
		} else {
			QuadRenderer.fillQuad(x - gridWidth / 2f, 
							      y - gridHeight / 2f, 
							      gridWidth, gridHeight, 
							      transparentBlack, 1f);
		}
		
		
		sprite.setAlphaMult(alpha);
		// Source alpha replaces destination alpha, so the mask takes the sprite's shape scaled by
		// alpha.
		sprite.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ZERO);
		sprite.renderAtCenter(x, y);
		
		
		spotlightSprite.setAlphaMult(alpha);
		// Multiplies the mask by the spotlight's alpha, leaving the spotlight's falloff in
		// destination alpha.
		spotlightSprite.setBlendFunc(GL11.GL_ZERO, GL11.GL_SRC_ALPHA);
		spotlightSprite.renderAtCenter(x, y);
		

		// Alpha writes stay on only when the stencil is used.
		GL11.glColorMask(true, true, true, useStencil);
		
		// Restores ordinary alpha blending on the caller's sprite, which this method changed
		// above.
		sprite.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		if (renderSpotlight) {
			spotlightSprite.setBlendFunc(GL11.GL_DST_ALPHA, GL11.GL_ONE);
			spotlightSprite.renderAtCenter(x, y);
		}
		
		// The grid keeps the destination-alpha additive blend set in the constructor, so it too
		// appears only inside the mask.
		gridSprite.renderAtCenter(x - 0.5f, (int) y);
		
		if (useStencil) {
			// Writes white into destination alpha only, over the sprite rectangle, once the colour
			// passes are done.
			GL11.glColorMask(false, false, false, true);
			QuadRenderer.drawQuad(x - width / 2f, 
								  y - height / 2f, 
								  width, height, 
								  Color.white, 1f);
			
			GL11.glColorMask(true, true, true, true);
		}
		
		if (useStencil) StencilUtil.endStencil();
	}
	
	/**
	 * Runs the same passes as render, but for a sprite stretched across four corners, with the
	 * centre taken as the mean of the corners.
	 */
	public void renderQuad(Sprite sprite, float fx1, float fy1, float fx2, float fy2, float fx3, float fy3, float fx4, float fy4, float alpha, boolean renderSpotlight) {
		float gridWidth = gridSprite.getWidth() + 2f;
		float gridHeight = gridSprite.getHeight() + 2f;
				
		float cx = (fx1 + fx2 + fx3 + fx4) / 4f;
		float cy = (fy1 + fy2 + fy3 + fy4) / 4f;
		
		// Width averages corner 4 minus corner 1 and corner 3 minus corner 2 along x, and height
		// averages 2 minus 1 and 3 minus 4 along y, each less 4. Example: corners (0,0), (0,100),
		// (80,100), (80,0) give centre (40,50), width 76 and height 96.
		float width = (fx4 - fx1 + fx3 - fx2) / 2f - 4f;
		float height = (fy2 - fy1 + fy3 - fy4) / 2f - 4f;
		
		// The stencil margin here is 50 units, not the 5 used by render.
		float padding = 50f;
		
		if (useStencil) {
			StencilUtil.beginStencilRect((int) (cx - gridWidth / 2f - padding), 
				 					 	 (int) (cy - gridHeight / 2f - padding), 
				 					 	 (int) gridWidth + (int) (padding * 2f), 
				 					 	 (int) gridHeight + (int) (padding * 2f), 1);
			QuadRenderer.drawQuad(cx - width / 2f, 
					cy - height / 2f, 
					width, height, 
					Color.white, 1f);
			StencilUtil.endMask();
		} 
		
		
		GL11.glColorMask(false, false, false, true);
		
		if (useStencil) {
			QuadRenderer.fillQuad(cx - width / 2f, 
								  cy - height / 2f, 
								  width, height, 
								  transparentBlack, 1f);
		} else {
			QuadRenderer.fillQuad(cx - gridWidth / 2f, 
					  			  cy - gridHeight / 2f, 
					  			  gridWidth, gridHeight, 
					  			  transparentBlack, 1f);
		}
		
		
		if (sprite != null) {
			sprite.setAlphaMult(alpha);
			sprite.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ZERO);
			sprite.renderWithCorners(fx1, fy1, fx2, fy2, fx3, fy3, fx4, fy4);
		} else {
			// no sprite: write a plain white quad into destination alpha instead
			GL11.glPushMatrix();
			Color color = Color.white;
			// Alpha byte is 255 times alpha for white.
			GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) (int) (color.getAlpha() * alpha * 1f));
			GL11.glDisable(GL11.GL_TEXTURE_2D);
			GL11.glEnable(GL11.GL_BLEND);
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ZERO);
			
			float cx2 = (fx1 + fx2 + fx3 + fx4) / 4f;
			float cy2 = (fy1 + fy2 + fy3 + fy4) / 4f;
			
			// A fan from the centre through the four corners and back to the first closes the
			// quad.
			GL11.glBegin(GL11.GL_TRIANGLE_FAN);
				GL11.glVertex2f(cx2, cy2);
				GL11.glVertex2f(fx1, fy1);
				GL11.glVertex2f(fx2, fy2);
				GL11.glVertex2f(fx3, fy3);
				GL11.glVertex2f(fx4, fy4);
				GL11.glVertex2f(fx1, fy1);
			GL11.glEnd();
			
			GL11.glDisable(GL11.GL_BLEND);
			GL11.glPopMatrix();
		}
		
		
		spotlightSprite.setAlphaMult(alpha);
		spotlightSprite.setBlendFunc(GL11.GL_ZERO, GL11.GL_SRC_ALPHA);
		spotlightSprite.renderWithCorners(fx1, fy1, fx2, fy2, fx3, fy3, fx4, fy4);
		
		GL11.glColorMask(true, true, true, useStencil);
		
		if (sprite != null) {
			sprite.setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		if (renderSpotlight) {
			spotlightSprite.setBlendFunc(GL11.GL_DST_ALPHA, GL11.GL_ONE);
			spotlightSprite.renderWithCorners(fx1, fy1, fx2, fy2, fx3, fy3, fx4, fy4);
		}
		
		// The grid is stretched over the same four corners as the sprite.
		gridSprite.renderWithCorners(fx1, fy1, fx2, fy2, fx3, fy3, fx4, fy4);
		
		
		if (useStencil) {
			GL11.glColorMask(false, false, false, true);
			QuadRenderer.drawQuad(cx - width / 2f, 
								  cy - height / 2f, 
								  width, height, 
								  Color.white, 1f);
			GL11.glColorMask(true, true, true, true);
		}
		if (useStencil) StencilUtil.endStencil();
	}

	public boolean isUseStencil() {
		return useStencil;
	}

	public void setUseStencil(boolean useStencil) {
		this.useStencil = useStencil;
	}

	
}
