package com.fs.starfarer.testutil;

import java.nio.ByteBuffer;

import org.junit.Assume;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.PixelFormat;

/** One real GL context for the GL tests (Xvfb + Mesa); skipped off x86, where LWJGL 2.9.3 has no natives. */
public final class GLContext
{
    public static final int SIZE = 256;

    private GLContext() {}

    /** Opens the shared Display once, then clears it and sets a pixel-for-pixel orthographic view. */
    public static void open()
    {
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("LWJGL 2.9.3 natives are x86 only", arch.contains("86") || arch.contains("amd64"));
        try {
            if (!Display.isCreated()) {
                Display.setDisplayMode(new DisplayMode(SIZE, SIZE));
                Display.create(new PixelFormat(8, 8, 8));
            }
        } catch (Exception e) {
            Assume.assumeNoException("no display", e);
        }
        GL11.glViewport(0, 0, SIZE, SIZE);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, SIZE, 0, SIZE, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        GL11.glColor4f(1f, 1f, 1f, 1f);
        GL11.glClearColor(0f, 0f, 0f, 1f);
        GL11.glClearStencil(0);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
    }

    /** RGB of the pixel at (x, y), bottom-left origin, each 0-255. */
    public static int[] pixel(int x, int y)
    {
        GL11.glFinish();
        ByteBuffer buf = BufferUtils.createByteBuffer(4);
        GL11.glReadPixels(x, y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buf);
        return new int[] {buf.get(0) & 0xff, buf.get(1) & 0xff, buf.get(2) & 0xff};
    }
}
