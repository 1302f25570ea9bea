// Stand-in for the graphics library's sprite batch: the same batch as QuadBatch, built with the
// texture its quads are cut from; getTexture hands out a new quad of the batch.
package com.fs.graphics;

public class SpriteBatch extends QuadBatch {

	public SpriteBatch(Texture texture, int size, boolean forceNoVBO) {
		super(texture, size);
	}

	public QuadBatch.Quad getTexture() {
		return addQuad();
	}
}
