/*
 * Implements the public sound-player interface by forwarding every call to the static SoundEngine
 * and MusicController, so it keeps no state of its own. Null sound ids are rejected first: loop
 * calls return early, and one-shot calls return null instead of a handle. One-shot sounds come
 * back wrapped in PositionalSound for positional sounds or UISound for UI sounds, which
 * gives callers stop and adjustment control.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.audio.MusicController;
import com.fs.starfarer.audio.SoundEngine;
import com.fs.starfarer.api.SoundAPI;
import com.fs.starfarer.api.SoundPlayerAPI;

import org.lwjgl.util.vector.Vector2f;

import sound.Sound;

class CombatSoundPlayer
    implements SoundPlayerAPI
{
    public void playLoop(String id, Object loc, float pitch, float volume, Vector2f location, Vector2f velocity)
    {
        if (id == null) return;
        SoundEngine.playLoop(id, loc, pitch, volume, location, velocity);
    }

    public void playUILoop(String id, float pitch, float volume)
    {
        if (id == null) return;
        SoundEngine.playUILoop(id, pitch, volume);
    }

    public SoundAPI playSound(String soundId, float pitch, float volume, Vector2f location, Vector2f velocity)
    {
        if (soundId == null) return null;
        Sound sound = SoundEngine.playSound(soundId, pitch, volume, location, velocity);

        // Wrapped even if SoundEngine gave back no Sound; in that case the wrapper ignores every
        // call.
        return new PositionalSound(this, sound);
    }

    public SoundAPI playUISound(String soundId, float pitch, float volume)
    {
        if (soundId == null) return null;
        Sound sound = SoundEngine.playUISound(soundId, pitch, volume);

        return new UISound(this, sound);
    }

    public void restartCurrentMusic() {
        MusicController.updateCurrent();
    }

    public String getCurrentMusicId()
    {
        return MusicController.getCurrentMusicName();
    }

    /**
     * Pausing maps to MusicController.stopCustom; resumeCustomMusic below is its counterpart.
     */
    public void pauseCustomMusic()
    {
        MusicController.stopCustom();
    }

    public void resumeCustomMusic()
    {
        MusicController.playCustomNow();
    }

    public void playCustomMusic(int loops, int loopTo, String id) {
        MusicController.playCustom(loops, loopTo, id);
    }

    /**
     * With the interrupt flag, this goes to playCustomLooping instead of playCustom.
     */
    public void playCustomMusic(int loops, int loopTo, String id, boolean interrupt) {
        MusicController.playCustomLooping(loops, loopTo, id, interrupt);
    }

    /**
     * Makes the same call as the three-argument playCustomMusic.
     */
    public void playMusic(int loops, int loopTo, String id) {
        MusicController.playCustom(loops, loopTo, id);
    }

    /**
     * Passing true suspends default playback through MusicController.setPaused; passing false lets
     * it continue.
     */
    public void setSuspendDefaultMusicPlayback(boolean pause)
    {
        MusicController.setPaused(pause);
    }

    public Vector2f getListenerPos()
    {
        return SoundEngine.getListenerPosition();
    }
}
