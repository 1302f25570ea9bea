// Stand-in for the graphics library's sprite: a texture drawn as one coloured, rotated quad through
// plain GL11 immediate mode.
package com.fs.graphics;

import java.awt.Color;

import org.lwjgl.opengl.GL11;

public class Sprite {
	private Texture texture;
	private float width;
	private float height;
	private float angle = 0f;
	private float alphaMult = 1f;
	private float centerX = -1f;
	private float centerY = -1f;
	private Color color = Color.white;
	private int blendSrc = GL11.GL_SRC_ALPHA;
	private int blendDest = GL11.GL_ONE_MINUS_SRC_ALPHA;

	public Sprite(Texture texture) {
		setTexture(texture);
	}

	public Sprite(String path) {
		this(TextureLoader.load(path));
	}

	public Texture getTexture() {
		return texture;
	}

	/** Also takes the texture's size as the sprite's size. */
	public void setTexture(Texture texture) {
		this.texture = texture;
		if (texture != null) {
			width = texture.getWidth();
			height = texture.getHeight();
		}
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		this.angle = angle;
	}

	public float getAlphaMult() {
		return alphaMult;
	}

	public void setAlphaMult(float alphaMult) {
		this.alphaMult = alphaMult;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void setBlendFunc(int src, int dest) {
		blendSrc = src;
		blendDest = dest;
	}

	public void setAdditiveBlend() {
		setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE);
	}

	public void setNormalBlend() {
		setBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
	}

	/** Draws with the lower left corner at (x, y), rotated about the sprite's centre. */
	public void render(float x, float y) {
		renderAtCenter(x + width / 2f, y + height / 2f);
	}

	public void renderAtCenter(float x, float y) {
		renderRegionAtCenter(x, y, 0f, 0f, 1f, 1f);
	}

	/** The point of the sprite, from its lower left corner, that the *AtCenter methods place at (x, y); the middle by default. */
	public float getCenterX() {
		return centerX < 0 ? width / 2f : centerX;
	}

	public float getCenterY() {
		return centerY < 0 ? height / 2f : centerY;
	}

	public void setCenter(float cx, float cy) {
		centerX = cx;
		centerY = cy;
	}

	public void setCenterY(float cy) {
		centerY = cy;
	}

	/** Draws the part (tx, ty, tw, th) of the sprite, given as fractions of it, where it lies when the whole sprite is drawn at (x, y). */
	public void renderRegionAtCenter(float x, float y, float tx, float ty, float tw, float th) {
		float cx = getCenterX(), cy = getCenterY();
		float x1 = tx * width - cx, x2 = (tx + tw) * width - cx;
		float y1 = ty * height - cy, y2 = (ty + th) * height - cy;
		float u = texture == null ? 1f : texture.getMaxU();
		float v = texture == null ? 1f : texture.getMaxV();
		GL11.glPushMatrix();
		GL11.glTranslatef(x, y, 0);
		GL11.glRotatef(angle, 0, 0, 1);
		begin();
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(tx * u, ty * v);
		GL11.glVertex2f(x1, y1);
		GL11.glTexCoord2f(tx * u, (ty + th) * v);
		GL11.glVertex2f(x1, y2);
		GL11.glTexCoord2f((tx + tw) * u, (ty + th) * v);
		GL11.glVertex2f(x2, y2);
		GL11.glTexCoord2f((tx + tw) * u, ty * v);
		GL11.glVertex2f(x2, y1);
		GL11.glEnd();
		GL11.glPopMatrix();
	}

	/** Corners in order: lower left, upper left, upper right, lower right. */
	public void renderWithCorners(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		begin();
		float u = texture == null ? 1f : texture.getMaxU();
		float v = texture == null ? 1f : texture.getMaxV();
		GL11.glBegin(GL11.GL_QUADS);
		GL11.glTexCoord2f(0, 0);
		GL11.glVertex2f(x1, y1);
		GL11.glTexCoord2f(0, v);
		GL11.glVertex2f(x2, y2);
		GL11.glTexCoord2f(u, v);
		GL11.glVertex2f(x3, y3);
		GL11.glTexCoord2f(u, 0);
		GL11.glVertex2f(x4, y4);
		GL11.glEnd();
	}

	private void begin() {
		if (texture != null) {
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			texture.bind();
		} else {
			GL11.glDisable(GL11.GL_TEXTURE_2D);
		}
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(blendSrc, blendDest);
		int a = Math.max(0, Math.min(255, (int) (color.getAlpha() * alphaMult)));
		GL11.glColor4ub((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue(), (byte) a);
	}
}
