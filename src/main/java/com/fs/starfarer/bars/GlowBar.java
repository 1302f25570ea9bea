/*
 * Draws a gradient bar through immediate-mode OpenGL, with an optional glow layer and an animated
 * shimmer band clipped to the bar. All drawing ends in drawTexturedQuad or drawFanQuad, which bind
 * the texture, translate, pick blending from additiveBlend and scale each vertex alpha by the
 * caller's alpha. Setters configure size, corner radius, colours, glow and shimmer beforehand.
 * advanceShimmer moves the shimmer each frame, and render draws it at the current offset, using
 * the bar's width and height.
 */
package com.fs.starfarer.bars;

import com.fs.graphics.Texture;
import com.fs.graphics.util.Clock;
import com.fs.graphics.util.Fader;
import com.fs.graphics.util.ScissorClip;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class GlowBar {

	private Texture texture;
	private float width;
	private float height;
	
	/**
	 * Above zero, drawGradient adds end caps this wide and narrows the middle quad by twice the
	 * value; drawBar also insets its quad by it.
	 */
	private float cornerRadius = 0;
	
	private Color topColor = new Color(30,114,132,255);
	private Color bottomColor = new Color(10,38,44,255);
	private Color glowTopColor = new Color(30,114,132,155);
	private Color glowBottomColor = new Color(10,38,44,155);
	
	private Shimmer shimmer;
	 
	private boolean glowEnabled = false;
	
	boolean additiveBlend = true;
	
	private boolean drawBody = true;
	
	/**
	 * offset is the band's peak position relative to the bar's x: one quad fades up to that point
	 * and a second fades away after it.
	 */
	private class Shimmer {
		private float shimmerWidth = 5;
		private float shimmerLength = 20;
		private Color shimmerColor = new Color(60,228,255,55);
		private Color shimmerShadow = new Color(0,0,0,55);
		
		private float offset = 0;
		private float speed = 100;
		
		private Fader fader;
		
		public Shimmer(float width, float length, Color color, Color shadow, float speed) {
			this();
			this.shimmerWidth = width;
			this.shimmerLength = length;
			this.shimmerColor = color;
			this.shimmerShadow = shadow;
			this.speed = speed;
			offset = -width;
		}
		
		public Shimmer() {
			fader = new Fader(0f, 0.2f, 3f);
			fader.setBounceDown(true);
			fader.setBounceUp(true);
			fader.fadeIn();
		}
		
		public void advance(float amount) {
			// The wrap test below uses the enclosing bar's width, not the constructor parameter.
			// Example: width 100, shimmerLength 20, shimmerWidth 5 and speed 100 pass 120 after
			// amounts totalling about 1.25, then jump back to -5.
			offset += amount * speed;
			// wrap around once the shimmer has moved past the end of the bar (past its start when
			// the speed is negative)
			if (offset > width + shimmerLength) {
				offset = 0 - shimmerWidth;
			} else if (offset < 0 - shimmerLength) {
				offset = width + shimmerWidth;
			}
			fader.advance(amount);
		}
		
		public void drawShimmer(float x, float y, float alpha) {
			float xShad, xColor;
			// The long side trails the motion. With positive speed, the shadow-to-colour quad
			// ending at the peak is shimmerLength wide and the leading quad is shimmerWidth wide;
			// negative speed swaps them.
			if (speed < 0) {
				xShad = shimmerWidth; 
			} else {
				xShad = shimmerLength;
			}
			drawTexturedQuad(shimmerShadow, shimmerColor, shimmerShadow, shimmerColor,
							 alpha, x + offset - xShad, y, 0, 0, xShad / texture.getWidth(), height / texture.getHeight());
			
			if (speed > 0) {
				xColor = shimmerWidth;
			} else {
				xColor = shimmerLength;
			}
			drawTexturedQuad(shimmerColor, shimmerShadow, shimmerColor, shimmerShadow,
				     		 alpha, x + offset,   y, 0, 0, xColor / texture.getWidth(), height / texture.getHeight());
		}
		
		public void setOffset(float offset) {
			this.offset = offset;
		}
	}
	
	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
	
	public void setDrawBody(boolean drawBody) {
		this.drawBody = drawBody;
	}

	public GlowBar(Texture texture, float width, float height) {
		this.texture = texture;
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Width and height stay 0 until setSize is called, so drawing before that gives empty quads.
	 */
	public GlowBar(Texture texture) {
		this.texture = texture;
	}
	
	/**
	 * The glow layer starts one unit further along y and is one unit shorter, so it ends at the
	 * same edge as the base. Each drawGradient call also draws the shimmer, so with glow on the
	 * shimmer is drawn twice.
	 */
	public void render(float x, float y, float alpha) {
		// keep the moving shimmer inside the bar
		if (shimmer != null) {
			ScissorClip.push((int) x, (int) y, (int) width, (int) height);
		}
		
		drawGradient(topColor, bottomColor, x, y, alpha, 0);
		
		if (glowEnabled) {
			drawGradient(glowTopColor, glowBottomColor, x, y + 1, alpha, -1);
		}
		
		if (shimmer != null) {
			ScissorClip.pop();
		}
	}
	
	/**
	 * With radius r and width w, the left cap [x, x+r] fades from the first colour to the second,
	 * the middle [x+r, x+w-r] is solid in the second colour, and the right cap is mirrored. For
	 * example, w 100 and r 5 give 5-wide caps and a 90-wide middle. hOffset is added to every
	 * quad's height.
	 */
	private void drawGradient(Color t_drawTopColor, Color t_drawBottomColor,
				   			  float x, float y, float alpha, float hOffset) {
		if (drawBody)  {
			if (cornerRadius > 0) {
				drawTexturedQuad(t_drawTopColor, t_drawBottomColor, t_drawTopColor, t_drawBottomColor,
					  		 alpha, x, y, 0, 0, cornerRadius / texture.getWidth(), (height + hOffset) / texture.getHeight());
				drawTexturedQuad(t_drawBottomColor, t_drawTopColor, t_drawBottomColor, t_drawTopColor,
	  					 alpha, x + width - cornerRadius, y, 0, 0, cornerRadius / texture.getWidth(), (height + hOffset) / texture.getHeight());
			}
			drawTexturedQuad(t_drawBottomColor, t_drawBottomColor, t_drawBottomColor, t_drawBottomColor,
							 alpha, x + cornerRadius, y, 0, 0, (width - cornerRadius * 2) / texture.getWidth(), (height + hOffset) / texture.getHeight());
		}
		
		// The shimmer is drawn even when drawBody is false, so setDrawBody(false) leaves only the
		// shimmer.
		if (shimmer != null) {
			shimmer.drawShimmer(x, y, alpha);
		}
	}
	
	/**
	 * Corners must be given in order around the outline, since the fan links them in sequence. The
	 * glow copy is shifted one unit in y.
	 */
	public void drawQuad(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float alpha) {
		drawFanQuad(bottomColor, alpha, x1, y1, x2, y2, x3, y3, x4, y4);
		if (glowEnabled) {
			drawFanQuad(glowBottomColor, alpha, x1, y1 + 1, x2, y2 + 1, x3, y3 + 1, x4, y4 + 1);
		}
	}
	
	public void advanceShimmer(float amount) {
		if (shimmer != null) {
			shimmer.advance(amount);
		}
	}
	
	/**
	 * Draws only the middle section, clipped to the bar. bottomColor sits on the two vertices at y
	 * + height and the Clock.withAlpha(..., 0) colour on the two at y. The glow layer here is not
	 * shifted.
	 */
	public void drawBar(float x, float y, float alpha) {
		
		Color t_drawBottomColor = bottomColor;
		
		Color t_drawBottomColor2 = Clock.withAlpha(t_drawBottomColor, 0);
		
		ScissorClip.push((int) x, (int) y, (int) width, (int) height);
		drawTexturedQuad(t_drawBottomColor, t_drawBottomColor, t_drawBottomColor2, t_drawBottomColor2, alpha, x + cornerRadius, y, 0, 0, (width - cornerRadius * 2) / texture.getWidth(), height / texture.getHeight());
		if (glowEnabled) {
			t_drawBottomColor = glowBottomColor;
			t_drawBottomColor2 = Clock.withAlpha(t_drawBottomColor, 0);

			drawTexturedQuad(t_drawBottomColor, t_drawBottomColor, t_drawBottomColor2, t_drawBottomColor2, alpha, x + cornerRadius, y, 0, 0, (width - cornerRadius * 2) / texture.getWidth(), height / texture.getHeight());
		}
		
		ScissorClip.pop();
	}
	
	public void drawQuadColors(Color t_drawTopColor, Color t_drawBottomColor, Color t_drawTopColor2, Color t_drawBottomColor2,
    	 		float alpha, float x, float y, float w, float h) {
		drawTexturedQuad(t_drawTopColor, t_drawBottomColor, t_drawTopColor2, t_drawBottomColor2, alpha, x, y, 0, 0, w / texture.getWidth(), h / texture.getHeight());
	}
	
	/**
	 * After the translate, the quad spans t_uW*tWidth by t_vH*tHeight, so callers pass a pixel
	 * size divided by the texture size and get that size back, e.g. 90 / 64 * 64 = 90. Vertex
	 * colours go (0,0) t_drawTopColor2, (0,h) t_drawTopColor, (w,h) t_drawBottomColor, (w,0)
	 * t_drawBottomColor2.
	 */
	private void drawTexturedQuad(Color t_drawTopColor, Color t_drawBottomColor,
								  Color t_drawTopColor2, Color t_drawBottomColor2,
								  float alpha, float x, float y, float u, float v,
								  float t_uW, float t_vH) {
		texture.bind();
		float maxU = texture.getMaxU();
		float maxV = texture.getMaxV();
		float tWidth = texture.getWidth();
		float tHeight = texture.getHeight();

		GL11.glPushMatrix();
		GL11.glTranslatef(x, y, 0);
		
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glEnable(GL11.GL_BLEND);
		if (additiveBlend) {
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		} else {
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		// inset texture coordinates slightly to avoid sampling the texture edge
		float correction = 0.001f;
		
		GL11.glBegin(GL11.GL_QUADS);
		
		GL11.glTexCoord2f(u * maxU + correction, v * maxV + correction); 
		// Keep the caller's alpha in 0..1; a product above 255 wraps when it is narrowed to a
		// byte.
		GL11.glColor4ub((byte) t_drawTopColor2.getRed(), (byte) t_drawTopColor2.getGreen(), (byte) t_drawTopColor2.getBlue(), (byte) (t_drawTopColor2.getAlpha() * alpha));
		GL11.glVertex2f(u * tWidth, v * tHeight);
		
		GL11.glTexCoord2f(u * maxU + correction, (v + t_vH) * maxV - correction); 
		GL11.glColor4ub((byte) t_drawTopColor.getRed(), (byte) t_drawTopColor.getGreen(), (byte) t_drawTopColor.getBlue(), (byte) (t_drawTopColor.getAlpha() * alpha));
		GL11.glVertex2f(u * tWidth, (v + t_vH) * tHeight);
		
		GL11.glTexCoord2f((u + t_uW) * maxU - correction, (v + t_vH) * maxV - correction);
		GL11.glColor4ub((byte) t_drawBottomColor.getRed(), (byte) t_drawBottomColor.getGreen(), (byte) t_drawBottomColor.getBlue(), (byte) (t_drawBottomColor.getAlpha() * alpha));
		GL11.glVertex2f((u + t_uW) * tWidth, (v + t_vH) * tHeight);
		
		GL11.glTexCoord2f((u + t_uW) * maxU - correction, v * maxV + correction);
		GL11.glColor4ub((byte) t_drawBottomColor2.getRed(), (byte) t_drawBottomColor2.getGreen(), (byte) t_drawBottomColor2.getBlue(), (byte) (t_drawBottomColor2.getAlpha() * alpha));
		GL11.glVertex2f((u + t_uW) * tWidth, v * tHeight);
		
		GL11.glEnd();
		
		
		GL11.glDisable(GL11.GL_BLEND);
		
		GL11.glPopMatrix();
	}
	
	private void drawFanQuad(Color c, float alpha, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		texture.bind();
		texture.getMaxU();
		texture.getMaxV();
		float tWidth = texture.getWidth();
		float tHeight = texture.getHeight();
		
		// du and dv average opposite edge lengths in texture units. Corners (0,0), (0,10),
		// (50,10), (50,0) on a 64-pixel texture give du ≈ 0.78 and dv ≈ 0.16, and the centre
		// vertex gets half of each.
		float du = (x4 - x1 + (x3 - x2)) / tWidth / 2;
		float dv = (y2 - y1 + (y3 - y4)) / tHeight / 2;
		
		
		GL11.glPushMatrix();
		
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glEnable(GL11.GL_BLEND);

		if (additiveBlend) {
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		} else {
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		GL11.glColor4ub((byte) c.getRed(), (byte) c.getGreen(), (byte) c.getBlue(), (byte) (c.getAlpha() * alpha));
		float correction = 0.001f;
		
		// fan around the center point, closing back on the first corner
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		GL11.glTexCoord2f(du/2, dv/2);
		GL11.glVertex2f((x1 + x2 + x3 + x4) / 4, (y1 + y2 + y3 + y4) / 4);
		
		GL11.glTexCoord2f(0 + correction, 0 + correction); 
		GL11.glVertex2f(x1, y1);
		
		GL11.glTexCoord2f(0 + correction, dv - correction); 
		GL11.glVertex2f(x2, y2);
		
		GL11.glTexCoord2f(du - correction, dv - correction);
		GL11.glVertex2f(x3, y3);
		
		GL11.glTexCoord2f(du - correction, 0 + correction);
		GL11.glVertex2f(x4, y4);
		
		GL11.glTexCoord2f(0 + correction, 0 + correction);
		GL11.glVertex2f(x1, y1);
		
		GL11.glEnd();
		
		GL11.glDisable(GL11.GL_BLEND);

		GL11.glPopMatrix();
	}

	public void setAdditiveBlend(boolean additiveBlend) {
		this.additiveBlend = additiveBlend;
	}
	
	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	public void setColors(Color top, Color bottom) {
		topColor = top;
		bottomColor = bottom;
	}

	public void setGlow(Color top, Color bottom) {
		glowTopColor = top;
		glowBottomColor = bottom;
		glowEnabled = true;
	}

	/**
	 * Replaces any current shimmer, so its offset restarts at -w.
	 */
	public void setShimmer(float w, float h, Color color, Color shadow, float speed) {
		shimmer = new Shimmer(w, h, color, shadow, speed);
	}
	
}
