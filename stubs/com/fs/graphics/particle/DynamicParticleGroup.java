// Stand-in for the graphics library's particle group: holds particles, advances them and drops
// the expired ones, and draws them in one batch.
package com.fs.graphics.particle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class DynamicParticleGroup {
	private final List<BaseParticle> particles = new ArrayList<BaseParticle>();
	private boolean additive;

	public DynamicParticleGroup() {
	}

	public DynamicParticleGroup(boolean additive) {
		this.additive = additive;
	}

	public void add(BaseParticle particle) {
		particles.add(particle);
	}

	public List<BaseParticle> getParticles() {
		return particles;
	}

	public void advance(float amount) {
		for (Iterator<BaseParticle> it = particles.iterator(); it.hasNext();) {
			BaseParticle p = it.next();
			p.advance(amount);
			if (p.isExpired()) it.remove();
		}
	}

	public void render() {
		if (particles.isEmpty()) return;
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, additive ? GL11.GL_ONE : GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glBegin(GL11.GL_QUADS);
		for (BaseParticle p : particles) p.render();
		GL11.glEnd();
	}

	/**
	 * Draws the particles shifted by (x, y); textured particles use the first particle's texture,
	 * since a group holds particles of one texture.
	 */
	public void render(float x, float y) {
		if (particles.isEmpty()) return;
		BaseParticle first = particles.get(0);
		com.fs.graphics.Texture texture = first instanceof SmoothParticle ? ((SmoothParticle) first).getTexture() : null;
		GL11.glPushMatrix();
		GL11.glTranslatef(x, y, 0);
		if (texture != null) {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			texture.bind();
		} else {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		}
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, additive ? GL11.GL_ONE : GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glBegin(GL11.GL_QUADS);
		for (BaseParticle p : particles) p.render();
		GL11.glEnd();
		GL11.glPopMatrix();
	}
}
