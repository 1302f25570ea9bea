/*
 * Wraps a Sound as a SoundAPI handle. It forwards stop, position, pitch and volume to that sound
 * and does nothing when the wrapped sound is null.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.SoundAPI;

import sound.Sound;

class PositionalSound implements SoundAPI
{
    final CombatSoundPlayer player;
    private final Sound sound;

    PositionalSound(CombatSoundPlayer outer, Sound sound) {
        player = outer;
        this.sound = sound;
    }

    public void stop() { if (sound != null) sound.stop();
    }
    /**
     * Sound positions take three coordinates here; the combat plane is placed at z = 0.
     */
    public void setLocation(float x, float y) { if (sound != null) sound.setLocation(x, y, 0.0F);
    }
    public void setPitch(float pitch) { if (sound != null) sound.setPitch(pitch);
    }
    public void setVolume(float volume) { if (sound != null) sound.setVolume(volume);
    }
}
