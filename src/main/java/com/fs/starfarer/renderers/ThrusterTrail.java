/*
 * Animates and draws a tapered, scrolling thruster ribbon that grows outward along an origin
 * vector. The constructor sizes the segments and a Fader; restart forces the fader out and starts
 * a fade-in. During the fade-in, update places the anchor and tail by the fader brightness. render
 * draws the anchor-to-tail ribbon twice with additive blending, once with the source's primary and
 * once with its secondary texture and color, faded by that brightness.
 */
package com.fs.starfarer.renderers;

import static org.lwjgl.opengl.GL11.*;

import com.fs.graphics.Texture;
import com.fs.graphics.util.Fader;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.renderers.BeamRenderer.BeamState;
import com.fs.starfarer.renderers.BeamRenderer.BeamStyle;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class ThrusterTrail {

	/**
	 * trailStyle supplies the texture offset along the ribbon, and update scrolls it by amount and
	 * segmentLength on every call.
	 */
	private BeamState trailStyle = new BeamState(BeamStyle.CHUNKY);
	private float segmentLength = 100f;
	private float tileScale = 4f;

	private Vector2f anchor = new Vector2f();
	private Vector2f tail = new Vector2f();

	private final float length, anchorScale;
	/**
	 * origin is the caller's vector held by reference, so changes made to it move the trail on the
	 * next fade-in update.
	 */
	private final Vector2f origin;
	private final TrailSource source;

	private float startWidth = 50f, endWidth = 200f;
	
	private Fader fader;

	public ThrusterTrail(Vector2f origin, float length, float anchorScale,
			TrailSource source) {
		this.origin = origin;
		this.length = length;
		this.anchorScale = anchorScale;
		this.source = source;

		// This keeps at least two segments: length 150 gives 1.5 at the default 100, so
		// segmentLength becomes 75. The Fader's second argument is half the segment count:
		// 150/75*0.5 = 1 here, and 5 for length 1000.
		if ((length / segmentLength) < 2f) {
			segmentLength = length * 0.5f;
		}

		this.fader = new Fader(0,length/segmentLength*0.5f);
		trailStyle.randomizeFringeOffset();
	}
	
	public void restart() {
		fader.forceOut();
		fader.fadeIn();
	}

	public void update(float amount) {
		trailStyle.scroll(amount, segmentLength);
		
		// Positions change only while fading in and then stay fixed. The tail is
		// origin*(anchorScale + brightness*(length - anchorScale)), so origin (1,0), anchorScale
		// 20, length 100 and brightness 0.5 give anchor (20,0) and tail (60,0).
		if (fader.isFadingIn()) {
			fader.advance(amount);
			
			anchor.set(origin);
			anchor.scale(anchorScale);

			tail.set(origin);
			tail.scale((fader.getBrightness() * 1f + 0f) * (length - anchorScale));
			tail.x += anchor.x;
			tail.y += anchor.y;			
		}
	}

	/**
	 * Returns the live vector; changing it changes what render draws.
	 */
	public Vector2f getAnchor() {
		return anchor;
	}

	public Vector2f getTail() {
		return tail;
	}

	public void render(float intensity) {
		// Both ribbons get zero opacity at their ends and the scaled intensity at their middle.
		intensity = intensity * fader.getBrightness();
		
		glEnable(GL_TEXTURE_2D);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE);

		drawRibbon(source.getPrimaryTexture(), anchor.x, anchor.y,
				tail.x, tail.y, startWidth, endWidth,
				source.getPrimaryColor(), trailStyle.getFringeOffset(),
				0f * intensity, 1f * intensity, 0f * intensity);
		drawRibbon(source.getSecondaryTexture(), anchor.x, anchor.y,
				tail.x, tail.y, startWidth, endWidth, 
				source.getSecondaryColor(), trailStyle.getFringeOffset(),
				0f * intensity, 1f * intensity, 0f * intensity);
	}

	// draws a ribbon from (x0, y0) to (x1, y1) as a triangle fan, widening from startWidth to endWidth
	private void drawRibbon(Texture tex, float x0, float y0, float x1, float y1,
			float startWidth, float endWidth,
			Color color, float yOffset, float opacityStart, float opacityMiddle,
			float opacityEnd) {

		tex.bind();
		
		Vector2f fwd = new Vector2f(x1 - x0, y1 - y0);
		float distance = fwd.length();
		float tx0 = yOffset;
		// tx1 tiles the texture along the length: distance 400, texture height 50 and tileScale 4
		// give 2 repeats past yOffset.
		float tx1 = tx0 + distance / tex.getHeight() / tileScale;

		float mid = (tx0 + tx1) / 2f;

		Utils.normalise(fwd);

		// fwd becomes the perpendicular direction, which start and end scale to their half widths.
		fwd.set(fwd.y, -fwd.x);

		Vector2f start = new Vector2f(fwd);
		Vector2f end = new Vector2f(fwd);

		start.scale(startWidth * 0.5f);
		end.scale(endWidth * 0.5f);

		// The middle rim vertices are pushed along origin by diff, split in proportion to the
		// widths. Widths 50 and 200 give diff 150, moving the start middle back by origin*30 and
		// the end middle forward by origin*120. Two zero widths make the factors 0/0.
		float diff = Math.abs(endWidth - startWidth);
		float startFactor = startWidth / (endWidth + startWidth);
		float endFactor = endWidth / (endWidth + startWidth);

		glBegin(GL_TRIANGLE_FAN);
			// Alpha bytes come from 255*opacity; 255 casts to byte -1, which glColor4ub reads as
			// 255.
			glColor4ub((byte) color.getRed(),
					   (byte) color.getGreen(),
					   (byte) color.getBlue(), (byte) (255f * opacityMiddle));
			glTexCoord2f(mid, 0.5f);
			glVertex2f((x1+x0)*0.5f, (y1+y0)*0.5f);

			glColor4ub((byte) color.getRed(),
					   (byte) color.getGreen(),
					   (byte) color.getBlue(), (byte) (255f * opacityStart));

			// The rim crosses the start edge, then the end edge in reverse, and repeats its first
			// vertex to close the fan.
			glTexCoord2f(tx0, 0);
			glVertex2f(x0 - start.x, y0 - start.y);

			glTexCoord2f(tx0, 0.5f);
			glVertex2f(x0 - origin.x * diff * startFactor,
					   y0 - origin.y * diff * startFactor);

			glTexCoord2f(tx0, 1);
			glVertex2f(x0 + start.x, y0 + start.y);

			glColor4ub((byte) color.getRed(),
					   (byte) color.getGreen(),
					   (byte) color.getBlue(), (byte) (255f * opacityEnd));

			glTexCoord2f(tx1, 1);
			glVertex2f(x1 + end.x, y1 + end.y);

			glTexCoord2f(tx1, 0.5f);
			glVertex2f(x1 + origin.x * diff * endFactor,
					   y1 + origin.y * diff * endFactor);

			glTexCoord2f(tx1, 0);
			glVertex2f(x1 - end.x, y1 - end.y);

			glColor4ub((byte) color.getRed(),
					   (byte) color.getGreen(),
					   (byte) color.getBlue(), (byte) (255f * opacityStart));
			glTexCoord2f(tx0, 0);
			glVertex2f(x0 - start.x, y0 - start.y);
		glEnd();
	}

	public void setStartWidth(float startWidth) {
		this.startWidth = startWidth;
	}

	public void setEndWidth(float endWidth) {
		this.endWidth = endWidth;
	}
}
