package com.fs.starfarer.testutil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Assume;
import org.lwjgl.openal.AL;

import com.fs.starfarer.api.MusicPlayerPlugin;
import com.fs.starfarer.api.impl.MusicPlayerPluginImpl;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.loading.AudioTrackSpec;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.WeightedSpecPicker;
import com.fs.starfarer.settings.StarfarerSettings;

import sound.SoundEngine;

/** Settings, music sets, the music plugin and OpenAL (null device) for the sound and loading tests. */
public final class SoundFixture
{
    private SoundFixture() {}

    /** Loads these settings (JSON text) as the game's settings. */
    public static void settings(String json) {
        try {
            File f = File.createTempFile("settings", ".json");
            f.deleteOnExit();
            Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
            StarfarerSettings.load(f.getPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a music set whose tracks are the named files; each clip is named after its file. */
    public static WeightedSpecPicker musicSet(String id, String... files) {
        WeightedSpecPicker set = new WeightedSpecPicker(id);
        try {
            for (String file : files) {
                set.add(new AudioTrackSpec(new JSONObject().put("source", "none/music.bin").put("file", file)));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        SpecStore.putSpec(WeightedSpecPicker.class, id, set);
        return set;
    }

    /** The sound.SoundEngine stand-in, silenced, with its record cleared. */
    public static SoundEngine engine() {
        SoundEngine engine = SoundEngine.getInstance();
        engine.setTransition(0);
        engine.calls.clear();
        return engine;
    }

    /** Puts this plugin behind Misc.getMusicPlayerPlugin(); null puts back the default one. */
    public static void musicPlugin(MusicPlayerPlugin plugin) {
        try {
            Field f = Misc.class.getDeclaredField("musicPlayerPlugin");
            f.setAccessible(true);
            f.set(null, plugin != null ? plugin : new MusicPlayerPluginImpl());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Creates OpenAL on the null device (ALSOFT_DRIVERS=null); skipped off x86, where LWJGL 2.9.3 has no natives. */
    public static void openAL() {
        String arch = System.getProperty("os.arch");
        Assume.assumeTrue("LWJGL 2.9.3 natives are x86 only", arch.contains("86") || arch.contains("amd64"));
        try {
            if (!AL.isCreated()) AL.create();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
