/*
 * Drives the static MusicController against the fixture's sound engine, whose calls list records
 * each engine call as a string such as "play 1 5 X loop=false vol=1.0", and checks those calls
 * together with the controller's current key and name. setUp registers four music sets and a
 * plugin that answers every campaign state query with set "s1" and records each key and token it
 * is asked about. It also pauses the controller so the polling thread adds no calls of its own.
 * tearDown clears the plugin and pauses again, because the controller outlives each test instance.
 */
package com.fs.starfarer.audio;

import static com.fs.starfarer.testutil.SoundFixture.*;
import static org.junit.Assert.*;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.fs.starfarer.api.MusicPlayerPlugin;
import com.fs.starfarer.api.SoundPlayerAPI;
import com.fs.starfarer.api.impl.MusicPlayerPluginImpl;

import sound.SoundClip;
import sound.SoundEngine;

/** In name order: the controller's registry is static, and S05 checks it before the first start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MusicControllerTest
{
    /**
     * Settings with sound and music on; a test that turns music off sets these back before it
     * returns.
     */
    private static final String ON = "{soundEnabled:true, musicEnabled:true}";
    private SoundEngine engine;
    private final List<String> asked = new ArrayList<String>();

    @Before
    public void setUp() {
        settings(ON);
        musicSet("music_title", "T");
        musicSet("music_combat", "C");
        musicSet("s1", "S1");
        musicSet("x", "X");
        musicPlugin(new MusicPlayerPlugin() {
            public String getMusicSetIdForTitle() { return "music_title"; }
            public String getMusicSetIdForCombat(Object e) { return "music_combat"; }
            public String getMusicSetIdForCampaignStateToken(Object key, Object token) {
                asked.add(key + "," + token);
                return "s1";
            }
        });
        MusicController.setPaused(true);
        engine = engine();
    }

    @After
    public void tearDown() {
        musicPlugin(null);
        MusicController.setPaused(true);
    }

    /**
     * Polls every 20 ms until a recorded call starts with prefix or the time runs out; the list is
     * locked while it is scanned because the polling thread appends to it from another thread.
     */
    private static boolean waitFor(SoundEngine engine, String prefix, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (engine.calls) {
                for (String c : engine.calls) if (c.startsWith(prefix)) return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void testS05_registryStartupAndBulkOps() {
        // With sound off, startThread registers no TITLE track; called again with sound on, it
        // registers six keys but not CAMPAIGN_SYSTEM, which needs registerTrack.
        settings("{soundEnabled:false}");
        MusicController.startThread();
        assertFalse(MusicController.hasTrack(MusicPlayerPluginImpl.TITLE));

        settings(ON);
        MusicController.startThread();
        for (Object key : new Object[] {MusicPlayerPluginImpl.TITLE, MusicPlayerPluginImpl.COMBAT, MusicPlayerPluginImpl.PLANET_SURVEY,
                MusicPlayerPluginImpl.MARKET, MusicPlayerPluginImpl.ENCOUNTER, MusicPlayerPluginImpl.CUSTOM}) {
            assertTrue(MusicController.hasTrack(key));
        }
        assertFalse(MusicController.hasTrack(MusicPlayerPluginImpl.CAMPAIGN_SYSTEM));
        MusicController.registerTrack(MusicPlayerPluginImpl.CAMPAIGN_SYSTEM, "s1");
        assertTrue(MusicController.hasTrack(MusicPlayerPluginImpl.CAMPAIGN_SYSTEM));

        // the state track's clip is saved when another track takes over; so is a custom clip
        MusicController.playCampaignSystem();
        // Unpausing for a single updateCurrent lets the state track start its clip S1, and pausing
        // right after keeps the poller from issuing more calls.
        MusicController.setPaused(false);
        MusicController.updateCurrent();
        MusicController.setPaused(true);
        assertEquals("S1", engine.getCurrentClip().getName());
        MusicController.playCombat();
        MusicController.playCustom(1, 5, "x");
        MusicController.stopCustom();

        // After the clear, refreshPending releases only the saved state clip S1; releaseAll then
        // adds only the release of the saved custom clip X, since S1 is already gone.
        engine.calls.clear();
        MusicController.refreshPending();
        assertEquals("[release S1]", engine.calls.toString());
        MusicController.releaseAll();
        assertEquals("[release S1, release X]", engine.calls.toString());
    }

    @Test
    public void testS06_switchCurrentTrack() {
        MusicController.playCombat();
        assertSame(MusicPlayerPluginImpl.COMBAT, MusicController.getCurrentKey());
        MusicController.playMarket("m1");
        assertSame(MusicPlayerPluginImpl.MARKET, MusicController.getCurrentKey());
        // Market passes its key and token to the plugin; a second market request while market is
        // current asks nothing more, even with a new token.
        assertEquals("market,m1", asked.get(asked.size() - 1));
        int before = asked.size();
        MusicController.playMarket("m2");
        assertEquals(before, asked.size());
        // a key with no registered track stops the current one and leaves none
        MusicController.playCampaignHyperspace();
        assertNull(MusicController.getCurrentKey());

        // With no current track the name reads "nothing"; a custom piece reports its clip name X,
        // not the set id.
        assertEquals("nothing", MusicController.getCurrentMusicName());
        MusicController.playCustom(1, 0, "x");
        assertEquals("X", MusicController.getCurrentMusicName());
    }

    @Test
    public void testS07_pollerKeepsMusicGoing() throws Exception {
        MusicController.playCombat();
        engine.calls.clear();
        // While paused, the poller plays nothing for 1.2 seconds; once unpaused, it starts the
        // combat set with transition 1 within that time.
        assertFalse(waitFor(engine, "play", 1200));

        MusicController.setPaused(false);
        assertTrue(waitFor(engine, "play 1 C", 1200));

        // Turning music off in the settings makes the poller end playback with transition 0.
        settings("{soundEnabled:true, musicEnabled:false}");
        engine.calls.clear();
        assertTrue(waitFor(engine, "setTransition 0", 1200));
        assertFalse(engine.isPlaying());
        settings(ON);
    }

    @Test
    public void testS08_customMusic() {
        MusicController.playCustom(1, 5, "x");
        // The call lists the transition, then the delay, then the clip; stopCustom pauses with the
        // same transition, and playCustomNow resumes that same clip with no delay.
        assertEquals("play 1 5 X loop=false vol=1.0", engine.calls.get(engine.calls.size() - 1));
        SoundClip clip = engine.getCurrentClip();
        MusicController.stopCustom();
        assertEquals("pause 1", engine.calls.get(engine.calls.size() - 1));
        MusicController.playCustomNow();
        assertEquals("play 1 X loop=false vol=1.0", engine.calls.get(engine.calls.size() - 1));
        assertSame(clip, engine.getCurrentClip());
    }

    @Test
    public void test_F17_loopingCustomResumesLooping() {
        // The loop flag given to playCustomLooping survives the pause, so the resumed piece still
        // loops.
        MusicController.playCustomLooping(1, 5, "x", true);
        MusicController.stopCustom();
        MusicController.playCustomNow();
        assertEquals("play 1 X loop=true vol=1.0", engine.calls.get(engine.calls.size() - 1));
    }

    /** C06: the combat sound player (CombatSoundPlayer, package-private) drives the music controller. */
    @Test
    public void test_C06_soundPlayerMusicControl() throws Exception {
        // The constructor is package-private, so reflection opens it.
        Constructor<?> c = Class.forName("com.fs.starfarer.combat.CombatSoundPlayer").getDeclaredConstructor();
        c.setAccessible(true);
        SoundPlayerAPI player = (SoundPlayerAPI) c.newInstance();

        assertEquals("nothing", player.getCurrentMusicId());
        MusicController.playCombat();
        // While default playback is suspended, restartCurrentMusic makes no engine call; once
        // unsuspended, it restarts combat and the id reads as the clip name C.
        player.setSuspendDefaultMusicPlayback(true);
        player.restartCurrentMusic();
        assertTrue(engine.calls.isEmpty());
        player.setSuspendDefaultMusicPlayback(false);
        player.restartCurrentMusic();
        assertEquals("C", player.getCurrentMusicId());
        player.setSuspendDefaultMusicPlayback(true);

        // playMusic maps to a custom play, and pause and resume map to the custom pause and resume
        // seen in S08.
        player.playMusic(1, 2, "x");
        assertEquals("play 1 2 X loop=false vol=1.0", engine.calls.get(engine.calls.size() - 1));
        player.pauseCustomMusic();
        player.resumeCustomMusic();
        assertEquals("play 1 X loop=false vol=1.0", engine.calls.get(engine.calls.size() - 1));
    }
}
