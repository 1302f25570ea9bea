/*
 * Draws moving static over a rectangle. advance steps a Spark and a Fader. When the
 * enableUIStaticNoise setting is on, render draws the target texture at a random offset each
 * frame, with an alpha taken from getNoiseLevel. The fade methods set a duration and then start
 * the fader, so its brightness scales the static in and out.
 */
package com.fs.starfarer.bars;

import com.fs.graphics.Texture;
import com.fs.graphics.util.Fader;
import com.fs.starfarer.renderers.damage.Spark;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class NoiseOverlay {
	
	private Texture target;
	private float width;
	private float height;
	
	private Color tint = new Color(255,255,255,255);
	
	private Spark noise;
	private Fader fader;
	
	private Color background = Color.black;
	
	public NoiseOverlay(Texture target, float w, float h) {
		this.target = target;
		this.width = w;
		this.height = h;
		noise = new Spark();
		fader = new Fader(0f, 1f, 1f);
		fader.setBounceDown(true);
	}
	
	public Fader getFader() {
		return fader;
	}
	
	public float getNoiseLevel() {
		// Example: an effective alpha of 0.4 and a brightness of 0.5 give (0.5 + 0.2) * 0.5 =
		// 0.35. A brightness of 0 silences the static whatever the Spark returns.
		return (0.5f + 0.5f * noise.getEffectiveAlpha()) * fader.getBrightness();
	}
	
	public float getBrightness() {
		return fader.getBrightness();
	}
	
	public void fadeInOver(float time) {
		fader.setDurationIn(time);
		fader.fadeIn();
	}
	
	public void fadeOutOver(float time) {
		fader.setDurationOut(time);
		fader.fadeOut();
	}
	
	public void fadeInTimed(float totalDuration, float upwardTime) {
		fader.setDuration(totalDuration, upwardTime);
		fader.fadeIn();
	}
	
	public boolean isFullyBright() {
		// Exact float comparison: this is true only when brightness is exactly 1.
		if (fader.getBrightness() == 1) {
			return true;
		}
		return false;
	}

	public void setTint(Color color) {
		tint = color;
	}
	
	public void advance(float amount) {
		noise.update(amount);
		fader.advance(amount);
	}
	
	public void setSize(float w, float h) {
		width = w;
		height = h;
	}
	
	public void render(float x, float y, float alpha) {
		// The setting is read on every call, so a change applies on the next frame.
		if (!StarfarerSettings.getBoolean("enableUIStaticNoise")) return;
		float noiseAlpha = getNoiseLevel() * alpha;
		if (noiseAlpha > 0) {
			fader.getBrightness();
			// random texture offset every frame so the static moves
			float duRandomStart = (float) Math.random();
			float dvRandomStart = (float) Math.random();
			// The texture span is width and height over the texture size, so the texture is drawn
			// at one texel per unit; e.g. 128 wide on a 64-wide texture spans two texture widths.
			drawNoise(target, noiseAlpha, 
					x, y, duRandomStart, dvRandomStart, 1 * width / target.getWidth(), 1 * height / target.getHeight());
		}
	}
	
	private void drawNoise(Texture texture, float alpha, float x, float y, float u, float v, float t_uW, float t_vH) {
		texture.bind();
		float maxU = texture.getMaxU();
		float maxV = texture.getMaxV();
		// Quad size comes from the overlay's own width and height, not from the texture.
		float tWidth = width;
		float tHeight = height;
		float correction = 0.001f;

		GL11.glPushMatrix();
		GL11.glTranslatef(x, y, 0);
		
		GL11.glEnable(GL11.GL_TEXTURE_2D);

		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);

		GL11.glColor4ub((byte) tint.getRed(), (byte) tint.getGreen(), (byte) tint.getBlue(), (byte) (tint.getAlpha() * alpha));
		
		GL11.glBegin(GL11.GL_QUADS);
		
		GL11.glTexCoord2f(u * maxU + correction, v * maxV + correction); 
		GL11.glVertex2f(0, 0);
		
		GL11.glTexCoord2f(u * maxU + correction, (v + t_vH) * maxV - correction); 
		GL11.glVertex2f(0, tHeight);
		
		GL11.glTexCoord2f((u + t_uW) * maxU - correction, (v + t_vH) * maxV - correction);
		GL11.glVertex2f(tWidth, tHeight);
		
		GL11.glTexCoord2f((u + t_uW) * maxU - correction, v * maxV + correction);
		GL11.glVertex2f(tWidth, 0);
		
		GL11.glEnd();
		
		GL11.glDisable(GL11.GL_BLEND);
		
		GL11.glPopMatrix();
	}
	
}
