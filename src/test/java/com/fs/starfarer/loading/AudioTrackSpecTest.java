/*
 * Checks how AudioTrackSpec reads its JSON row and how it turns a file list into a streamed sound
 * clip played through the fixture's recording sound engine. The settings helper switches sound off
 * and on between play calls.
 */
package com.fs.starfarer.loading;

import static com.fs.starfarer.testutil.SoundFixture.*;
import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import sound.SoundClip;
import sound.SoundEngine;
import sound.StreamedSound;

public class AudioTrackSpecTest
{
    @Test
    public void testL01_parse() throws Exception {
        // A single file goes into the file field and leaves the file list empty, and the volume is
        // read as given.
        AudioTrackSpec music = new AudioTrackSpec(new JSONObject("{source:'m/music.bin', file:'a.ogg', volume:0.5}"));
        assertTrue(music.isMusic());
        assertEquals("a.ogg", music.getFile());
        assertTrue(music.getFiles().isEmpty());
        assertFalse(music.isRandomStart());
        assertEquals(0.5f, music.getVolume(), 0f);

        AudioTrackSpec sfx = new AudioTrackSpec(new JSONObject("{source:'sfx', files:['x']}"));
        assertFalse(sfx.isMusic());
        // The list form starts at a random position and, with no volume key, defaults to 1.
        assertTrue(sfx.isRandomStart());
        assertEquals(1f, sfx.getVolume(), 0f);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void testL02_buildRotatedStreamClipAndPlay() throws Exception {
        File dir = Files.createTempDirectory("sfx").toFile();
        // Each file's contents equal its name so the order of the opened streams can be read back.
        for (String name : new String[] {"x", "y", "z"}) Files.write(new File(dir, name).toPath(), name.getBytes());
        AudioTrackSpec spec = new AudioTrackSpec(new JSONObject().put("source", dir.getPath())
                .put("files", new org.json.JSONArray(Arrays.asList("x", "y", "z"))));

        SoundEngine engine = engine();
        SoundClip clip = spec.getSound();
        assertEquals("x", clip.getName());
        // One stream is created, named after the first file and covering all three files.
        assertEquals("[createStream x 3]", engine.calls.toString());
        assertTrue(clip.toString().endsWith("vol=1.0"));
        List<String> opened = new ArrayList<String>();
        for (StreamedSound.StreamSource s : (List<StreamedSound.StreamSource>) clip.getBuffer()) {
            InputStream in = s.getInputStream();
            opened.add(new String(in.readAllBytes()));
            in.close();
        }
        String order = String.join("", opened);
        // The order must be a rotation of x, y, z, such as "yzx", which is a substring of
        // "xyzxyz".
        assertTrue(order, "xyzxyz".contains(order));

        engine.calls.clear();
        settings("{soundEnabled:false}");
        spec.play();
        // With sound disabled, play makes no engine calls at all.
        assertTrue(engine.calls.isEmpty());
        settings("{soundEnabled:true}");
        spec.play();
        // The play call is the second one recorded, after whatever the engine records first.
        assertEquals("clip play x loop=false vol=1.0", engine.calls.get(1));

        try {
            // An empty file list fails with an index error instead of producing a clip.
            new AudioTrackSpec(new JSONObject("{source:'sfx', files:[]}")).createSound();
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
