/*
 * Tests that CombatSoundPlayer forwards playback to the SoundEngine singleton, whose calls list
 * records each call as text. It wraps each sound it starts in a PositionalSound or a UISound, and
 * these keep forwarding later calls. Null sound ids produce no engine calls.
 */
package com.fs.starfarer.combat;

import static org.junit.Assert.*;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

import com.fs.starfarer.api.SoundAPI;

import sound.SoundEngine;

public class CombatSoundPlayerTest
{
    @Test
    public void testC05_soundCallsForwardedAndWrapped() {
        SoundEngine engine = SoundEngine.getInstance();
        engine.calls.clear();
        CombatSoundPlayer player = new CombatSoundPlayer();

        SoundAPI hit = player.playSound("hit", 1f, 1f, new Vector2f(1, 2), new Vector2f(5, 6));
        // Locations and velocities are sent with a z of 0.
        assertEquals("[sound play hit 1.0 1.0, sound setLocation hit 1.0 2.0 0.0, sound setVelocity hit 5.0 6.0 0.0]", engine.calls.toString());
        assertTrue(hit instanceof PositionalSound);
        hit.setLocation(3, 4);
        assertEquals("sound setLocation hit 3.0 4.0 0.0", engine.calls.get(3));

        engine.calls.clear();
        // A null id returns null for both one-shot kinds and starts nothing, and playLoop with a
        // null id also makes no call.
        assertNull(player.playSound(null, 1f, 1f, new Vector2f(), new Vector2f()));
        assertNull(player.playUISound(null, 1f, 1f));
        player.playLoop(null, this, 1f, 1f, new Vector2f(), new Vector2f());
        assertTrue(engine.calls.isEmpty());

        SoundAPI click = player.playUISound("click", 1f, 0.5f);
        assertTrue(click instanceof UISound);
        click.stop();
        assertEquals("[sound play click 1.0 0.5, sound stop click]", engine.calls.toString());

        // A positional sound built with a null second argument must stop without throwing.
        new PositionalSound(player, null).stop();
    }
}
