/*
 * The start: loads the settings and the battle's specs from data/, opens the window, starts the
 * sound and music, builds the combat and runs the frame loop until the window is closed.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.audio.EfxFilterManager;
import com.fs.starfarer.audio.MusicController;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.settings.StarfarerSettings;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC10;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

public class CombatMain
{
    public static final int WIDTH = 1024;
    public static final int HEIGHT = 768;

    private static final Logger log = Logger.getLogger(CombatMain.class);

    public static void main(String[] args) throws Exception
    {
        BasicConfigurator.configure();
        StarfarerSettings.load("data/settings.json");
        SpecStore.loadMusicSets("data/music.json");
        Display.setTitle("Combat");
        Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
        Display.create();
        log.info("Window open, " + WIDTH + "x" + HEIGHT);
        if (StarfarerSettings.isSoundEnabled()) {
            AL.create();
            log.info("OpenAL created (ALSOFT_DRIVERS=" + System.getenv("ALSOFT_DRIVERS") + "), device ["
                    + ALC10.alcGetString(AL.getDevice(), ALC10.ALC_DEVICE_SPECIFIER) + "], EFX detected: " + EfxFilterManager.efxSupported);
        }
        Global.setSoundPlayer(new CombatMain$3());
        MusicController.startThread();
        MusicController.playCombat();

        long last = System.nanoTime();
        while (!Display.isCloseRequested()) {
            long now = System.nanoTime();
            float amount = Math.min(0.1f, (now - last) / 1000000000f);
            last = now;
            advance(amount);
            render();
            Display.update();
            Display.sync(60);
        }
        Display.destroy();
        if (AL.isCreated()) AL.destroy();
        log.info("Window closed");
    }

    private static void advance(float amount)
    {
        EfxFilterManager.update(amount);
    }

    private static void render()
    {
        GL11.glViewport(0, 0, WIDTH, HEIGHT);
        GL11.glClearColor(0f, 0f, 0f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, WIDTH, 0, HEIGHT, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
    }
}
