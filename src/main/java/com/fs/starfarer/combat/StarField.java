/*
 * Keeps background star sprites covering the viewport plus a PAD margin, split over four particle
 * groups with one star texture each. The constructor fills the starting area. Each setViewport
 * call compares the viewport with freeArea, the region already populated. It spawns stars into the
 * uncovered strips at the edges, grows freeArea over them, then trims both the stars and freeArea
 * back to the viewport plus PAD. The star count per strip scales with strip area and density, and
 * render draws the four groups in index order.
 */
package com.fs.starfarer.combat;

import com.fs.graphics.Texture;
import com.fs.graphics.particle.BaseParticle;
import com.fs.graphics.particle.DynamicParticleGroup;
import com.fs.graphics.particle.SmoothParticle;
import com.fs.starfarer.settings.StarfarerSettings;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class StarField {
	private class Rect {
		public float left, top, width, height;

		public Rect(float l, float t, float w, float h) {
			left = l;
			top = t;
			width = w;
			height = h;
		}
	}

	private static final float PAD = 20f;
	/**
	 * An edge gap above -SNAP_THRESHOLD means the viewport reaches within 19 units of the
	 * populated edge; setViewport treats that side as uncovered and widens the gap to at least
	 * PAD, while a gap of -20 or less counts as covered.
	 */
	private static final float SNAP_THRESHOLD = PAD - 1f;

	private DynamicParticleGroup[] stars = new DynamicParticleGroup[4];
	private float density = 1f;

	private Rect visibleArea;
	/**
	 * Rectangle already populated with stars; setViewport widens it and trimFreeArea clamps it to
	 * visibleArea plus PAD on each side.
	 */
	private Rect freeArea;

	private Texture[] starTextures = new Texture[4];

	public StarField(float x, float y, float width, float height, float density) {
		this.density = density;

		for (int q = 0; q < stars.length; q++) {
			stars[q] = new DynamicParticleGroup();
		}

		starTextures[0] = StarfarerSettings.getTexture("backgrounds", "star0");
		starTextures[1] = StarfarerSettings.getTexture("backgrounds", "star1");
		starTextures[2] = StarfarerSettings.getTexture("backgrounds", "star2");
		starTextures[3] = StarfarerSettings.getTexture("backgrounds", "star3");

		visibleArea = new Rect(x, y, width, height);
		freeArea = new Rect(x, y, width, height);

		spawnStars(x, y, width, height, randomizedCount(width * height));
	}

	/**
	 * Gives one star per 10000 square units, scaled by density, and turns the fractional part into
	 * one extra star by chance; for example an area of 25000 at density 1 gives 2.5, so 2 or 3
	 * stars with roughly equal odds.
	 */
	private int randomizedCount(float area) {
		if (area == 0)
			return 0;

		float mult = area / 10000f;

		mult *= density;
		float ext = 0;
		if (Math.random() <= mult - (int) mult)
			ext = 1;
		return (int) mult + (int) ext;
	}

	public void setViewport(float viewport_x, float viewport_y,
			float viewport_width, float viewport_height) {
		visibleArea.left = viewport_x;
		visibleArea.top = viewport_y;
		visibleArea.width = viewport_width;
		visibleArea.height = viewport_height;

		// Positive gaps mean the viewport reaches past freeArea on that side. With a stationary
		// viewport after a trim, each gap is -20, which snaps to 0 below, so nothing spawns; a
		// move of even one unit gives -19 and a PAD-wide strip on that side.
		float emptyAreaLeft = freeArea.left - viewport_x;
		float emptyAreaRight = (viewport_x + viewport_width)
				- (freeArea.left + freeArea.width);
		float emptyAreaTop = freeArea.top - viewport_y;
		float emptyAreaBottom = (viewport_y + viewport_height)
				- (freeArea.top + freeArea.height);

		emptyAreaLeft = (emptyAreaLeft + SNAP_THRESHOLD < 0) ? 0
				: Math.max(emptyAreaLeft, PAD);
		emptyAreaRight = (emptyAreaRight + SNAP_THRESHOLD < 0) ? 0
				: Math.max(emptyAreaRight, PAD);
		emptyAreaTop = (emptyAreaTop + SNAP_THRESHOLD < 0) ? 0 : Math.max(
				emptyAreaTop, PAD);
		emptyAreaBottom = (emptyAreaBottom + SNAP_THRESHOLD < 0) ? 0
				: Math.max(emptyAreaBottom, PAD);

		if (emptyAreaBottom == 0 && emptyAreaTop == 0 && emptyAreaLeft == 0
				&& emptyAreaRight == 0)
			return;

		if (emptyAreaLeft > 0) {
			// A strip is capped at the viewport size, so a large jump fills at most one viewport's
			// worth of space rather than the whole distance travelled.
			if (emptyAreaLeft > visibleArea.width)
				emptyAreaLeft = visibleArea.width;

			float area_x = freeArea.left - emptyAreaLeft;
			float area_y = freeArea.top;
			float w = emptyAreaLeft;
			float h = freeArea.height;
			spawnStars(area_x, area_y, w, h, randomizedCount(w * h));
		}
		if (emptyAreaRight > 0) {
			if (emptyAreaRight > visibleArea.width)
				emptyAreaRight = visibleArea.width;

			float area_x = freeArea.left + freeArea.width;
			float area_y = freeArea.top;
			float w = emptyAreaRight;
			float h = freeArea.height;
			spawnStars(area_x, area_y, w, h, randomizedCount(w * h));
		}
		if (emptyAreaBottom > 0) {
			if (emptyAreaBottom > visibleArea.height)
				emptyAreaBottom = visibleArea.height;

			// Top and bottom strips span the widened width, including the left and right gaps, so
			// the corner regions get stars too.
			float area_x = freeArea.left - emptyAreaLeft;
			float area_y = freeArea.top + freeArea.height;
			float w = freeArea.width + emptyAreaLeft + emptyAreaRight;
			float h = emptyAreaBottom;
			spawnStars(area_x, area_y, w, h, randomizedCount(w * h));
		}
		if (emptyAreaTop > 0) {
			if (emptyAreaTop > visibleArea.height)
				emptyAreaTop = visibleArea.height;

			float area_x = freeArea.left - emptyAreaLeft;
			float area_y = freeArea.top - emptyAreaTop;
			float w = freeArea.width + emptyAreaLeft + emptyAreaRight;
			float h = emptyAreaTop;
			spawnStars(area_x, area_y, w, h, randomizedCount(w * h));
		}

		// freeArea grows only after all four strips are placed, because each strip's position is
		// taken from the old bounds.
		freeArea.left -= emptyAreaLeft;
		freeArea.top -= emptyAreaTop;
		freeArea.width += emptyAreaLeft + emptyAreaRight;
		freeArea.height += emptyAreaBottom + emptyAreaTop;

		trimFreeArea();
	}

	private void trimFreeArea() {
		float minX = visibleArea.left - PAD;
		float minY = visibleArea.top - PAD;
		float maxX = visibleArea.left + visibleArea.width + PAD;
		float maxY = visibleArea.top + visibleArea.height + PAD;

		removeOffscreen(stars[0]);
		removeOffscreen(stars[1]);
		removeOffscreen(stars[2]);
		removeOffscreen(stars[3]);

		// left and top are overwritten first, so their old values are kept to find the original
		// right and bottom edges.
		float tx = freeArea.left;
		float ty = freeArea.top;

		freeArea.left = Math.max(minX, freeArea.left);
		freeArea.top = Math.max(minY, freeArea.top);
		freeArea.width = Math.min(maxX, tx + freeArea.width) - freeArea.left;
		freeArea.height = Math.min(maxY, ty + freeArea.height) - freeArea.top;
	}

	private void removeOffscreen(DynamicParticleGroup stars) {
		float minX = visibleArea.left - PAD;
		float minY = visibleArea.top - PAD;
		float maxX = visibleArea.left + visibleArea.width + PAD;
		float maxY = visibleArea.top + visibleArea.height + PAD;

		// Stars outside the box are gathered first and removed afterwards, so the particle list is
		// not changed while it is being iterated.
		List toRemove = new ArrayList();

		List<BaseParticle> starlist = stars.getParticles();
		for (BaseParticle star : starlist) {
			float xx = star.getX();
			float yy = star.getY();

			if (xx < minX || xx > maxX || yy < minY || yy > maxY) {
				toRemove.add(star);
			}
		}

		starlist.removeAll(toRemove);
	}

	private void spawnStars(float area_x, float area_y, float w, float h,
			int starcount) {
		Color[] starcolors = new Color[] { new Color(255, 255, 255), };

		for (int q = 0; q < starcount; q++) {
			// The product of two uniform randoms skews sizes toward the low end of the 6.5 to 11
			// range.
			float star_size = 6.5f + ((float) Math.random()
					* (float) Math.random() * 4.5f);
			// Positions are truncated to whole units.
			float star_x = (int) (area_x + Math.random() * w);
			float star_y = (int) (area_y + Math.random() * h);

			Color base = starcolors[(int) (Math.random() * starcolors.length)];
			float ff = (float) Math.random();
			float glow = 1f;
			if (ff < glow) {
				glow = 1f;
			} else {
				glow = (float) Math.random();
			}
			glow *= 0.75f;

			Color star_color = new Color((int) (base.getRed() * glow),
					(int) (base.getGreen() * glow),
					(int) (base.getBlue() * glow), 200);

			// Picks one of four textures with equal odds; the same index chooses the particle
			// group, so each group holds stars of a single texture.
			int r = 0;
			ff = (float) Math.random();
			if (ff < 0.25f) {
				r = 0;
			} else if (ff < 0.5f) {
				r = 1;
			} else if (ff < 0.75f) {
				r = 2;
			} else {
				r = 3;
			}

			SmoothParticle particle = new SmoothParticle(star_color, star_size);
			particle.setTexture(starTextures[r]);
			particle.setMaxAge(1f);
			particle.setPos(star_x, star_y);
			particle.setRampUpPeriod(0f);

			stars[r].add(particle);
		}
	}

	public void render(float x, float y) {
		stars[0].render(x, y);
		stars[1].render(x, y);
		stars[2].render(x, y);
		stars[3].render(x, y);
	}

}
