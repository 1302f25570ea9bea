/*
 * Draws one randomly chosen cell of a 4 by 4 texture atlas as a large square centered on a world
 * position, with a Fader driving its brightness. A caller advances it each frame, steers the fade
 * with fadeIn, fadeOut or forceIn, reads getBrightness for tinting and uses isFaded to decide when
 * to drop it. render must run inside the caller's own quad batch with the texture bound, because
 * addQuad emits only texture coordinates and vertices.
 */
package com.fs.starfarer.combat.overlay;

import com.fs.graphics.util.Fader;

import org.lwjgl.opengl.GL11;
import org.lwjgl.util.vector.Vector2f;

public class FadingSprite
{
    public static class CellIndex
    {
        int cellX, cellY;

        public CellIndex(int cellX, int cellY)
        {
            this.cellX = cellX;
            this.cellY = cellY;
        }

        /**
         * Cell (1, 2) hashes to 31 * (31 * 1 + 1) + 2 = 994; equal coordinates always give equal
         * hashes, consistent with equals.
         */
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + cellX;
            return prime * result + cellY;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
            {
                return true;
            }
            if (obj == null)
            {
                return false;
            }
            if (getClass() != obj.getClass())
            {
                return false;
            }
            CellIndex other = (CellIndex) obj;
            if (cellX != other.cellX)
            {
                return false;
            }
            if (cellY != other.cellY)
            {
                return false;
            }
            return true;
        }
    }

    private CellIndex cell;
    private Vector2f position = new Vector2f();
    private float brightness = 0f;
    private int gridX, gridY;
    private Fader fader;

    public FadingSprite(int gridX, int gridY, float x, float y)
    {
        // Chaining to the private constructor first means every public instance gets its random
        // cell and position before the grid indices and fader are set.
        this(x, y);
        this.gridX = gridX;
        this.gridY = gridY;
        fader = new Fader(1f, 2f, 2f);
    }

    private FadingSprite(float x, float y)
    {
        // Math.random is below 1, so each coordinate is 0 to 3 and maps to texture offsets 0 to
        // 0.75 in render.
        int cx = (int) ( Math.random() * 4f);
        int cy = (int) ( Math.random() * 4f);
        cell = new CellIndex(cx, cy);
        position.set(x, y);
    }

    public Vector2f getPosition()
    {
        return position;
    }

    public void advance(float amount)
    {
        fader.advance(amount);
        // The cached value changes only here, so getBrightness lags until advance runs, while
        // isFaded reads the fader directly.
        brightness = fader.getBrightness();
    }

    public boolean isFaded()
    {
        // Only an exact zero counts; a fade still at a tiny positive brightness is not yet faded.
        if (fader.getBrightness() == 0f)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void fadeOut()
    {
        fader.fadeOut();
    }

    public void fadeIn()
    {
        fader.fadeIn();
    }

    public void forceIn()
    {
        fader.forceIn();
    }

    public void render(float zoom)
    {
        // The quad is 1250 world units across, scaled to screen; at zoom 0.1 it spans 125 and
        // starts at position * 0.1 minus 62.5 on each axis.
        final float size = 1250f * zoom;

        addQuad(position.x * zoom - size / 2, position.y * zoom - size / 2, size, size,0.25f * (float)cell.cellX, 0.25f * (float)cell.cellY, 0.25f, 0.25f);
    }

    private void addQuad(float x, float y, float width, float height, float tx, float ty, float twidth, float theight)
    {
        // The four vertices go corner, up, opposite corner, across, tracing the quad in order, and
        // texture y grows with vertex y.
        GL11.glTexCoord2f(tx, ty);
        GL11.glVertex2f(x, y);
        GL11.glTexCoord2f(tx, ty + theight);
        GL11.glVertex2f(x, y + height);

        GL11.glTexCoord2f(tx + twidth, ty + theight);
        GL11.glVertex2f(x + width, y + height);
        GL11.glTexCoord2f(tx + twidth, ty);
        GL11.glVertex2f(x + width, y);
    }

    public float getBrightness()
    {
        return brightness;
    }
}
