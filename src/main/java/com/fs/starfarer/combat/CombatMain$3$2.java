/*
 * Wraps a UI Sound as a SoundAPI handle. It forwards stop, position, pitch and volume to that
 * sound and does nothing when the wrapped sound is null.
 */
package com.fs.starfarer.combat;

import com.fs.starfarer.api.SoundAPI;

import sound.Sound;

class CombatMain$3$2 implements SoundAPI
{
    final CombatMain$3 this$1;
    private final Sound val$sound;

    CombatMain$3$2(CombatMain$3 outer, Sound sound) {
        this$1 = outer;
        val$sound = sound;
    }

    public void stop() { if (val$sound != null) val$sound.stop();
    }
    public void setLocation(float x, float y) { if (val$sound != null) val$sound.setLocation(x, y, 0.0F);
    }
    public void setPitch(float pitch) { if (val$sound != null) val$sound.setPitch(pitch);
    }
    public void setVolume(float volume) { if (val$sound != null) val$sound.setVolume(volume);
    }
}
