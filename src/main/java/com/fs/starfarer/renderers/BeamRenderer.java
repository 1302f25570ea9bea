/*
 * Draws textured beams between two points with immediate-mode OpenGL, as a soft outer fringe
 * layered under a core. BeamState holds the fringe and core textures and two scroll offsets.
 * Callers advance those offsets with scroll or scrollWithRatio each frame, then pass the state to
 * drawBeam, drawBeamFlipped or drawBeamFan, which only read it. Each draw call builds full and
 * transparent colors, lays out a body between inset corners, and adds caps at both ends. It draws
 * the fringe pass with additive blending before the core pass, and leaves blending enabled with
 * the last blend function set.
 */
package com.fs.starfarer.renderers;

import com.fs.graphics.Texture;
import com.fs.graphics.TextureLoader;
import com.fs.graphics.util.Clock;

import java.awt.Color;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class BeamRenderer {

	/**
	 * Texture pair and scroll phase shared between the scroll methods and the draw methods; beams
	 * drawn from separate states scroll independently.
	 */
	public static class BeamState {
		private Texture fringeTexture;
		private Texture coreTexture;
		/**
		 * Both offsets start at 1; the scroll methods only subtract and wrap values below zero, so
		 * the offsets stay at or above 0 while velocity and elapsed time are non-negative.
		 */
		private float fringeOffset = 1f;
		private float coreOffset = 1f;
		/**
		 * Loads both textures at once through TextureLoader from the style's two paths; the other
		 * constructor does the same with explicit paths.
		 */
		public BeamState(BeamStyle style) {
			fringeTexture = TextureLoader.load(style.getFringePath());
			coreTexture = TextureLoader.load(style.getCorePath());
		}
		/**
		 * Only the fringe phase is randomized, to a value in [0, 1); the core offset keeps its
		 * value.
		 */
		public void randomizeFringeOffset() {
			fringeOffset = (float) Math.random();
		}
		public BeamState(String fringe, String core) {
			fringeTexture = TextureLoader.load(fringe);
			coreTexture = TextureLoader.load(core);
		}
		public Texture getFringeTexture() {
			return fringeTexture;
		}
		public Texture getCoreTexture() {
			return coreTexture;
		}
		public float getFringeOffset() {
			return fringeOffset;
		}
		public float getCoreOffset() {
			return coreOffset;
		}
		public void setFringeTexture(Texture fringeTexture) {
			this.fringeTexture = fringeTexture;
		}
		public void setCoreTexture(Texture coreTexture) {
			this.coreTexture = coreTexture;
		}
		/**
		 * Same as scrollWithRatio with ratio 1, so fringe and core move at the same speed.
		 */
		public void scroll(float amount, float velocity) {
			scrollWithRatio(amount, velocity, 1f);
		}
		/**
		 * Velocity is divided by 128 because drawBeamFlipped maps 128 units to one texture repeat
		 * at textureRatio 1; for example fringeOffset 0.1 with amount 0.5 and velocity 64
		 * becomes 0.1 - 0.25 = -0.15, which the loop wraps to 0.85.
		 */
		public void scrollWithRatio(float amount, float velocity, float coreRatio) {
			// offsets wrap around to stay within [0, 1)
			fringeOffset -= amount * (velocity / 128f);
			while (fringeOffset < 0) fringeOffset += 1f;
			
			// coreRatio scales only the core's speed, so 0.5 makes the core pattern drift at half
			// the fringe's rate.
			coreOffset -= amount * (velocity / 128f) * coreRatio;
			while (coreOffset < 0) coreOffset += 1f;
		}
	}
	
	/**
	 * Named pairs of fringe and core texture paths read by the BeamState constructor; a constant
	 * loads nothing itself.
	 */
	public static enum BeamStyle {
		SMOOTH("graphics/fx/beamfringeb.png", "graphics/fx/beamcoreb.png"),
		MEDIUM("graphics/fx/beamfringec.png", "graphics/fx/beamcorec.png"),
		ROUGH("graphics/fx/beamfringe.png", "graphics/fx/beamcore.png"),
		CHUNKY("graphics/fx/beam_chunky_fringe.png", "graphics/fx/beam_chunky_core.png"),
		ROUGH2("graphics/fx/beam_rough2_fringe.png", "graphics/fx/beam_rough2_core.png"),
		WEAVE("graphics/fx/beam_weave_fringe.png", "graphics/fx/beam_weave_core.png"),
		LASER("graphics/fx/beam_laser_fringe.png", "graphics/fx/beam_laser_core.png"),
		;
		
		private String fringePath;
		private String corePath;
		private BeamStyle(String fringePath, String corePath) {
			this.fringePath = fringePath;
			this.corePath = corePath;
		}
		public String getFringePath() {
			return fringePath;
		}
		public String getCorePath() {
			return corePath;
		}
	}
	
	
	
	/**
	 * drawBeamFlipped with flipped false, so the fringe body keeps full strength from start to
	 * end.
	 */
	public static void drawBeam(BeamState state, 
			Color fringeColor, Color coreColor, 
			boolean storeBlend,
			Vector2f start, Vector2f end,
			float width, float textureRatio, float brightness) {
		drawBeamFlipped(state, fringeColor, coreColor, storeBlend, start, end, width, textureRatio, brightness, false);
	}
	
	/**
	 * Renders a straight beam of constant width in two passes over one geometry: first the fringe
	 * texture, then the core, each as a body, an end cap and a start cap. Larger textureRatio
	 * means fewer texture repeats along the beam. storeBlend switches the core pass to ordinary
	 * alpha blending. With flipped, the fringe fades in from the start instead of being uniform.
	 */
	public static void drawBeamFlipped(BeamState state, 
				Color fringeColor, Color coreColor, 
				boolean storeBlend,
				Vector2f start, Vector2f end,
				float width, float textureRatio, float brightness,
				boolean flipped) {
		

		Texture fringeTexture = state.getFringeTexture();
		Texture coreTexture = state.getCoreTexture();
		float fringeOffset = state.getFringeOffset();
		float coreOffset = state.getCoreOffset();
		
		// Colors built with 0 as the second argument act as the transparent ends of the caps'
		// fades and of the flipped fringe.
		Color coreTransparentColor = Clock.setColor(coreColor, 0);
		Color fringeTransparentColor = Clock.setColor(fringeColor, 0);

		// brightness is applied squared, scaled by each color's own alpha
		int b = (int)(255f * brightness);
		float coreAlpha = coreColor.getAlpha() / 255f;
		float fringeAlpha = fringeColor.getAlpha() / 255f;
		// For example brightness 0.5 gives b = 127, then (127/255)² · 255 ≈ 63.25 truncates to 63,
		// and a core color with alpha 200 ends with 63 · 200/255 ≈ 49.
		b = (int)(255f * Math.pow(b / 255f, 2f)); 
		Color coreFullColor = Clock.setColor(coreColor, (int)(b * coreAlpha));
		Color fringeFullColor = Clock.setColor(fringeColor, (int)(b * fringeAlpha));
		
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		
		// Additive blending: each source pixel, weighted by its alpha, is added to what is already
		// drawn, so overlapping beams brighten instead of covering each other.
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

		// After normalising, this holds the unit direction from start to end; the side vector is
		// derived from it below.
		Vector2f perp = new Vector2f(end.x - start.x, end.y - start.y);
		// A zero-length beam has no direction, so the method returns here, leaving GL_TEXTURE_2D
		// and GL_BLEND enabled and the additive blend function set.
		if (perp.x == 0f && perp.y == 0f) return;
		perp.normalise();

		// Rotating the direction by 90 degrees and scaling it to half the width puts the long
		// edges width/2 on either side of the axis.
		float perpx = -perp.y;
		float perpy = perp.x;
		
		perpx *= width / 2;
		perpy *= width / 2;
		float tipWidth = width;
		// The start of the body is inset by a third of the width and the end by a sixth; the caps
		// fill those gaps.
		float extentLength = width / 3;
		// Texture lengths are in repeats: for a 300-long beam of width 30 at ratio 1 the body gets
		// (300 - 20) / 128 ≈ 2.19, tipSideLength 30/128 ≈ 0.23, outerTipLength 20/128 ≈ 0.16 and
		// tipLength 10/128 ≈ 0.08.
		float textureLength = (Vector2f.sub(end, start, new Vector2f()).length() - 2 * extentLength) / (128f * textureRatio);
		float tipSideLength = tipWidth / (128f * textureRatio);
		float outerTipLength = (2 * extentLength) / (128f * textureRatio);
		float tipLength = extentLength / (128f * textureRatio);

		float ltsx = start.x - perpx + perp.x * extentLength;
		float rtsx = start.x + perpx + perp.x * extentLength;
		float ltsy = start.y - perpy + perp.y * extentLength;
		float rtsy = start.y + perpy + perp.y * extentLength;
		
		// The far corners sit half of extentLength before end, so the end cap starts short of end.
		float lbex = end.x - perpx - perp.x * extentLength / 2;
		float rbex = end.x + perpx - perp.x * extentLength / 2;
		float lbey = end.y - perpy - perp.y * extentLength / 2;
		float rbey = end.y + perpy - perp.y * extentLength / 2;
		
		// Fringe end cap: a quad from the far corners forward by tipWidth - extentLength/2, fading
		// to transparent; for width 30 it reaches 25 past the corners, 20 past end.
		fringeTexture.bind();
		GL11.glBegin(GL11.GL_QUADS);
		
			Clock.setColor(fringeFullColor);
			
			// u continues from the body's far value, so the pattern runs into the cap without a
			// seam.
			GL11.glTexCoord2f(fringeOffset + textureLength, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(fringeOffset + textureLength, 1);
			GL11.glVertex2f(rbex, rbey);
		
			Clock.setColor(fringeTransparentColor);
			
			GL11.glTexCoord2f(fringeOffset + textureLength + tipSideLength, 1);
			GL11.glVertex2f(rbex + perp.x * (tipWidth - extentLength / 2), rbey + perp.y * (tipWidth - extentLength / 2));
			GL11.glTexCoord2f(fringeOffset + textureLength + tipSideLength, 0);
			GL11.glVertex2f(lbex + perp.x * (tipWidth - extentLength / 2), lbey + perp.y * (tipWidth - extentLength / 2));
		GL11.glEnd();
		
		
		// When flipped, the body starts transparent at the start corners and ramps to full at the
		// far end.
		if (flipped) {
			Clock.setColor(fringeTransparentColor);
		} else {
			Clock.setColor(fringeFullColor);
		}
		// Two vertex pairs make one quad over the whole body, with u spanning textureLength so the
		// texture repeats along it.
		GL11.glBegin(GL11.GL_QUAD_STRIP);
		
			GL11.glTexCoord2f(fringeOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
			GL11.glTexCoord2f(fringeOffset, 1);
			GL11.glVertex2f(rtsx, rtsy);
			
			if (flipped) {
				Clock.setColor(fringeFullColor);
			}
			
			GL11.glTexCoord2f(fringeOffset + textureLength, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(fringeOffset + textureLength, 1);
			GL11.glVertex2f(rbex, rbey);
		GL11.glEnd();
		
		// Reassigning the local makes the start-cap triangles transparent when flipped, matching
		// the body's transparent start.
		if (flipped) {
			fringeFullColor = fringeTransparentColor;
		}
		// Start cap: two triangles, each joining a start corner, the axis point at start +
		// extentLength and the axis point at start - extentLength. Together they form a point 2 ·
		// extentLength behind the body, with u running back by outerTipLength.
		GL11.glBegin(GL11.GL_TRIANGLES);

			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
			
			GL11.glTexCoord2f(fringeOffset, 0.5f);
			GL11.glVertex2f(start.x + perp.x * extentLength,
						start.y + perp.y * extentLength);
			
			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset - outerTipLength, 0);
			GL11.glVertex2f(start.x - perp.x * extentLength,
						start.y - perp.y * extentLength);

			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset, 1);
			GL11.glVertex2f(rtsx, rtsy);
			
			GL11.glTexCoord2f(fringeOffset, 0.5f);
			GL11.glVertex2f(start.x + perp.x * extentLength,
						start.y + perp.y * extentLength);
			
			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset - outerTipLength, 1);
			GL11.glVertex2f(start.x - perp.x * extentLength,
						start.y - perp.y * extentLength);
		GL11.glEnd();
		
		// With storeBlend the core uses ordinary alpha blending; either way the function chosen
		// here is still set on return.
		if (storeBlend) {
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}
		
		
		// The core pass reuses the layout, but its end cap reaches only extentLength past the far
		// corners and its start cap is a fading quad.
		coreTexture.bind();
		GL11.glBegin(GL11.GL_QUADS);

			Clock.setColor(coreFullColor);
			GL11.glTexCoord2f(coreOffset + textureLength, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(coreOffset + textureLength, 1);
			GL11.glVertex2f(rbex, rbey);
		
			Clock.setColor(coreTransparentColor);
			
			GL11.glTexCoord2f(coreOffset + textureLength + tipLength, 1);
			GL11.glVertex2f(rbex + perp.x * extentLength, rbey + perp.y * extentLength);
			GL11.glTexCoord2f(coreOffset + textureLength + tipLength, 0);
			GL11.glVertex2f(lbex + perp.x * extentLength, lbey + perp.y * extentLength);
		GL11.glEnd();
		
		if (flipped) {
			Clock.setColor(coreTransparentColor);
		} else {
			Clock.setColor(coreFullColor);
		}
		
		GL11.glBegin(GL11.GL_QUAD_STRIP);
		
			GL11.glTexCoord2f(coreOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
			GL11.glTexCoord2f(coreOffset, 1);
			GL11.glVertex2f(rtsx, rtsy);
			
			if (flipped) {
				Clock.setColor(coreFullColor);
			}
			
			GL11.glTexCoord2f(coreOffset + textureLength, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(coreOffset + textureLength, 1);
			GL11.glVertex2f(rbex, rbey);
		GL11.glEnd();
		
		// When flipped, the core start cap below is drawn transparent.
		if (flipped) {
			coreFullColor = coreTransparentColor;
		}
		// Core start cap: a quad from the start corners back by extentLength, fading to
		// transparent, with u continuing back by tipLength.
		GL11.glBegin(GL11.GL_QUADS);
			Clock.setColor(coreFullColor);
			GL11.glTexCoord2f(coreOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
			GL11.glTexCoord2f(coreOffset, 1);
			GL11.glVertex2f(rtsx, rtsy);
			
			Clock.setColor(coreTransparentColor);
			GL11.glTexCoord2f(coreOffset - tipLength, 1);
			GL11.glVertex2f(rtsx - perp.x * extentLength,
						rtsy - perp.y * extentLength);
			GL11.glTexCoord2f(coreOffset - tipLength, 0);
			GL11.glVertex2f(ltsx - perp.x * extentLength,
						ltsy - perp.y * extentLength);
		GL11.glEnd();
		
		GL11.glDisable(GL11.GL_TEXTURE_2D);

	}

	
	/**
	 * Renders a beam tapering from full width at the start to half width at the end, with both
	 * passes scrolled by fringeOffset. Unlike drawBeamFlipped, brightness ignores the colors'
	 * alpha, the texture repeats much more densely, and the core caps use fixed coordinates. start
	 * equal to end and storeBlend behave as in drawBeamFlipped.
	 */
	public static void drawBeamFan(BeamState state, 
			Color fringeColor, Color coreColor, 
			boolean storeBlend,
			Vector2f start, Vector2f end,
			float width, float textureRatio, float brightness) {
		

		Texture fringeTexture = state.getFringeTexture();
		Texture coreTexture = state.getCoreTexture();
		float fringeOffset = state.getFringeOffset();
		
		Color coreTransparentColor = Clock.setColor(coreColor, 0);
		Color fringeTransparentColor = Clock.setColor(fringeColor, 0);


		// Same squaring (brightness 0.5 gives 63), but b is used directly regardless of the input
		// colors' alpha.
		int b = (int)(255f * brightness);
		b = (int)(255f * Math.pow(b / 255f, 2f)); 
		Color coreFullColor = Clock.setColor(coreColor, b);
		Color fringeFullColor = Clock.setColor(fringeColor, b);
		
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
		

		Vector2f perp = new Vector2f(end.x - start.x, end.y - start.y);
		if (perp.x == 0f && perp.y == 0f) return;
		perp.normalise();

		float perpx = -perp.y;
		float perpy = perp.x;
		
		perpx *= width / 2;
		perpy *= width / 2;
		float tipWidth = width;
		float extentLength = width / 3;
		
		// Dividing by textureRatio · 3 instead of 128 · textureRatio gives a 300-long, 30-wide
		// beam at ratio 1 about (300 - 20) / 3 ≈ 93 repeats.
		float textureLength = (Vector2f.sub(end, start, new Vector2f()).length() - 2 * extentLength) / (textureRatio * 3f);
		float tipSideLength = tipWidth / (textureRatio * 3f);
		float outerTipLength = 2 * extentLength / (textureRatio * 3f);

		float ltsx = start.x - perpx + perp.x * extentLength;
		float rtsx = start.x + perpx + perp.x * extentLength;
		float ltsy = start.y - perpy + perp.y * extentLength;
		float rtsy = start.y + perpy + perp.y * extentLength;

		// the far end is half as wide as the near end
		float lbex = end.x - perpx / 2f - perp.x * extentLength / 2;
		float rbex = end.x + perpx / 2f - perp.x * extentLength / 2;
		float lbey = end.y - perpy / 2f - perp.y * extentLength / 2;
		float rbey = end.y + perpy / 2f - perp.y * extentLength / 2;

		
		
		// The tapered body is a fan around the average of the four corners, with u at the middle
		// of the span and v 0.5; the last vertex repeats the first to close it.
		fringeTexture.bind();
	
		Clock.setColor(fringeFullColor);
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
			GL11.glTexCoord2f(fringeOffset + textureLength / 2f, 0.5f);
			GL11.glVertex2f((ltsx + rtsx + lbex + rbex) / 4f, (ltsy + rtsy + lbey + rbey) / 4f);
			
			GL11.glTexCoord2f(fringeOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
			GL11.glTexCoord2f(fringeOffset, 1);
			GL11.glVertex2f(rtsx, rtsy);
			GL11.glTexCoord2f(fringeOffset + textureLength, 1);
			GL11.glVertex2f(rbex, rbey);
			GL11.glTexCoord2f(fringeOffset + textureLength, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(fringeOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
		GL11.glEnd();
		
		
		// End tip: two triangles from each far corner and the axis point extentLength/2 before end
		// to one point tipWidth - extentLength/2 past end, where only that point is transparent.
		GL11.glBegin(GL11.GL_TRIANGLES);
			GL11.glTexCoord2f(fringeOffset + textureLength, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(fringeOffset + textureLength, 0.5f);
			GL11.glVertex2f(end.x - perp.x * extentLength / 2f, end.y - perp.y * extentLength / 2f);
			
			Clock.setColor(fringeTransparentColor);
			GL11.glTexCoord2f(fringeOffset + textureLength + tipSideLength, 0);
			GL11.glVertex2f(end.x + perp.x * (tipWidth - extentLength / 2f), end.y + perp.y * (tipWidth - extentLength / 2f));
			Clock.setColor(fringeFullColor);

			GL11.glTexCoord2f(fringeOffset + textureLength, 1);
			GL11.glVertex2f(rbex, rbey);
			GL11.glTexCoord2f(fringeOffset + textureLength, 0.5f);
			GL11.glVertex2f(end.x - perp.x * extentLength / 2f, end.y - perp.y * extentLength / 2f);
			
			Clock.setColor(fringeTransparentColor);
			GL11.glTexCoord2f(fringeOffset + textureLength + tipSideLength, 1);
			GL11.glVertex2f(end.x + perp.x * (tipWidth - extentLength / 2f), end.y + perp.y * (tipWidth - extentLength / 2f));
		GL11.glEnd();

		
		// Pointed start cap as in drawBeamFlipped, always at full color.
		GL11.glBegin(GL11.GL_TRIANGLES);
			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
			GL11.glTexCoord2f(fringeOffset, 0.5f);
			GL11.glVertex2f(start.x + perp.x * extentLength,
							start.y + perp.y * extentLength);
			
			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset - outerTipLength, 0);
			GL11.glVertex2f(start.x - perp.x * extentLength,
							start.y - perp.y * extentLength);
			
			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset, 1);
			GL11.glVertex2f(rtsx, rtsy);
			GL11.glTexCoord2f(fringeOffset, 0.5f);
			GL11.glVertex2f(start.x + perp.x * extentLength,
							start.y + perp.y * extentLength);
			
			Clock.setColor(fringeFullColor);
			GL11.glTexCoord2f(fringeOffset - outerTipLength, 1);
			GL11.glVertex2f(start.x - perp.x * extentLength,
							start.y - perp.y * extentLength);
		GL11.glEnd();
		

		if (storeBlend) {
			GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		}

		// The core body uses the same fan and fringeOffset coordinates as the fringe, so both
		// layers scroll together here.
		coreTexture.bind();

		Clock.setColor(coreFullColor);
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
			GL11.glTexCoord2f(fringeOffset + textureLength / 2f, 0.5f);
			GL11.glVertex2f((ltsx + rtsx + lbex + rbex) / 4f, (ltsy + rtsy + lbey + rbey) / 4f);
			
			GL11.glTexCoord2f(fringeOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
			GL11.glTexCoord2f(fringeOffset, 1);
			GL11.glVertex2f(rtsx, rtsy);
			GL11.glTexCoord2f(fringeOffset + textureLength, 1);
			GL11.glVertex2f(rbex, rbey);
			GL11.glTexCoord2f(fringeOffset + textureLength, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(fringeOffset, 0);
			GL11.glVertex2f(ltsx, ltsy);
		GL11.glEnd();
		

		// Core end cap: a quad reaching extentLength past the far corners, fading to transparent,
		// with fixed u from 0.01 to 0.99 so it does not scroll.
		GL11.glBegin(GL11.GL_QUADS);
			Clock.setColor(coreFullColor);
			GL11.glTexCoord2f(0.01f, 0);
			GL11.glVertex2f(lbex, lbey);
			GL11.glTexCoord2f(0.01f, 1);
			GL11.glVertex2f(rbex, rbey);
			
			Clock.setColor(coreTransparentColor);
			GL11.glTexCoord2f(0.99f, 1);
			GL11.glVertex2f(rbex + perp.x * extentLength, rbey + perp.y * extentLength);
			GL11.glTexCoord2f(0.99f, 0);
			GL11.glVertex2f(lbex + perp.x * extentLength, lbey + perp.y * extentLength);
		GL11.glEnd();
		
		// The core start cap mirrors the end cap, reaching extentLength back from the start
		// corners.
		GL11.glBegin(GL11.GL_QUADS);
			
			Clock.setColor(coreFullColor);
			GL11.glTexCoord2f(0.01f, 0);
			GL11.glVertex2f(ltsx, ltsy);
			GL11.glTexCoord2f(0.01f, 1);
			GL11.glVertex2f(rtsx, rtsy);
			
			Clock.setColor(coreTransparentColor);
			GL11.glTexCoord2f(0.99f, 1);
			GL11.glVertex2f(rtsx - perp.x * extentLength,
							rtsy - perp.y * extentLength);
			GL11.glTexCoord2f(0.99f, 0);
			GL11.glVertex2f(ltsx - perp.x * extentLength,
							ltsy - perp.y * extentLength);
		GL11.glEnd();
		
		GL11.glDisable(GL11.GL_TEXTURE_2D);
	}
}
