/*
 * Tests MusicTrack and its combat, title and campaign kinds on their own, without the controller,
 * by reading the fixture engine's recorded calls. The test plugin answers with whatever set id the
 * test has stored in titleSet, combatSet or stateSet. A test therefore switches sets midway by
 * assigning a field and then calling onFinished or play.
 */
package com.fs.starfarer.audio;

import static com.fs.starfarer.testutil.SoundFixture.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.fs.starfarer.api.MusicPlayerPlugin;
import com.fs.starfarer.api.impl.MusicPlayerPluginImpl;

import sound.SoundClip;
import sound.SoundEngine;

public class MusicTrackTest
{
    private SoundEngine engine;
    /** Set ids the test plugin answers with; the (key, token) pairs it was asked about. */
    private String titleSet, combatSet, stateSet;
    private final List<String> asked = new ArrayList<String>();

    @Before
    public void setUp() {
        settings("{soundEnabled:true, musicEnabled:true}");
        musicSet("set2", "A", "B");
        musicSet("x", "X");
        engine = engine();
        musicPlugin(new MusicPlayerPlugin() {
            public String getMusicSetIdForTitle() { return titleSet; }
            public String getMusicSetIdForCombat(Object e) { return combatSet; }
            public String getMusicSetIdForCampaignStateToken(Object key, Object token) {
                asked.add(key + "," + token);
                return stateSet;
            }
        });
    }

    @After
    public void tearDown() {
        musicPlugin(null);
    }

    /**
     * The most recent engine call.
     */
    private String last() {
        return engine.calls.get(engine.calls.size() - 1);
    }

    @Test
    public void testS01_playNextPiecePauseAndResume() {
        MusicTrack track = new MusicTrack(MusicPlayerPluginImpl.COMBAT, "set2", false);
        // The first play picks either piece of set2 with transition 1, and the next play must give
        // the other piece with transition 0.
        track.play();
        String first = engine.getCurrentClip().getName();
        assertEquals("play 1 " + first + " loop=false vol=1.0", last());
        track.play();
        String other = first.equals("A") ? "B" : "A";
        assertEquals("play 0 " + other + " loop=false vol=1.0", last());

        // a market track starts with transition 0
        new MusicTrack(MusicPlayerPluginImpl.MARKET, "set2", false).play();
        assertTrue(last().startsWith("play 0 "));

        // a looping track pauses its clip on stop and resumes the same clip
        MusicTrack looping = new MusicTrack(MusicPlayerPluginImpl.CUSTOM, "set2", true);
        looping.play();
        SoundClip clip = engine.getCurrentClip();
        looping.stop();
        assertEquals("pause 1", last());
        looping.play();
        assertSame(clip, engine.getCurrentClip());
        // Resuming uses transition 0 even though the first play of this track used 1.
        assertTrue(last().startsWith("play 0 " + clip.getName()));

        // a saved clip released meanwhile is dropped, and a fresh entry is played instead
        looping.stop();
        clip.release();
        looping.play();
        assertNotSame(clip, engine.getCurrentClip());
        assertTrue(engine.isPlaying());
    }

    @Test
    public void testS02_playNamedEntry() {
        MusicTrack track = new MusicTrack(MusicPlayerPluginImpl.CUSTOM, null, true);
        // A named entry plays with the given transition and delay and keeps the loop flag; a null
        // name then only sets transition 2 and plays nothing.
        track.playEntryLooping(1, 5, "x", true);
        assertEquals("play 1 5 X loop=true vol=1.0", last());
        engine.calls.clear();
        track.playEntry(2, 0, null);
        assertEquals("[setTransition 2]", engine.calls.toString());
    }

    @Test
    public void testS03_campaignTrackFollowsPluginByToken() {
        CampaignMusicTrack track = new CampaignMusicTrack(MusicPlayerPluginImpl.ENCOUNTER);
        stateSet = null;
        // While the plugin answers null, the campaign track issues no engine call at all.
        track.play();
        assertTrue(engine.calls.isEmpty());

        stateSet = "x";
        // onFinished keeps the token, and the next play passes it with the key to the plugin and
        // plays X looped with transition 0; onStop clears the token, so the later query carries
        // null.
        track.onFinished("t1");
        track.play();
        assertEquals("play 0 X loop=true vol=1.0", last());
        assertEquals("encounter,t1", asked.get(asked.size() - 1));

        track.onStop();
        track.play();
        assertEquals("encounter,null", asked.get(asked.size() - 1));
    }

    @Test
    public void testS04_tracksFollowPluginSetAndStopOnChange() {
        musicSet("music_combat", "C1");
        musicSet("c2", "C2");
        combatSet = "music_combat";
        CombatMusicTrack combat = new CombatMusicTrack(MusicPlayerPluginImpl.COMBAT, "music_combat");
        combat.play();
        assertEquals("play 1 C1 loop=true vol=1.0", last());
        // Once the plugin's combat set differs from the one playing, onFinished only sets
        // transition 1, and the following play starts the new set.
        combatSet = "c2";
        combat.onFinished(null);
        assertEquals("setTransition 1", last());
        combat.play();
        assertEquals("play 1 C2 loop=true vol=1.0", last());

        musicSet("music_title", "T1", "T3");
        musicSet("t2", "T2");
        titleSet = "music_title";
        TitleMusicTrack title = new TitleMusicTrack(MusicPlayerPluginImpl.TITLE, "music_title");
        title.play();
        titleSet = "t2";
        engine.calls.clear();
        // The title track notices the new set in play itself: it sets transition 1 first and then
        // plays T2 with transition 0.
        title.play();
        assertEquals("setTransition 1", engine.calls.get(0));
        assertEquals("play 0 T2 loop=true vol=1.0", last());

        stateSet = "set2";
        CampaignStateMusicTrack state = new CampaignStateMusicTrack(MusicPlayerPluginImpl.CAMPAIGN_SYSTEM, "set2");
        // The campaign state track keeps its clip on stop, as a looping track does, and play
        // resumes that same clip object.
        state.play();
        SoundClip clip = engine.getCurrentClip();
        state.stop();
        assertEquals("pause 1", last());
        state.play();
        assertSame(clip, engine.getCurrentClip());
        // a new set drops the clip saved by stop() instead of keeping it for later
        state.stop();
        musicSet("set3", "S3");
        stateSet = "set3";
        engine.calls.clear();
        state.onFinished(null);
        // The drop shows up as a release call for the saved clip's name.
        assertTrue(engine.calls.contains("release " + clip.getName()));
    }
}
