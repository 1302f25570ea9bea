/*
 * Wraps a UI Sound as a SoundAPI handle. It forwards stop, position, pitch and volume to that
 * sound as PositionalSound does, and does nothing when the wrapped sound is null.
 */
package com.fs.starfarer.combat;

import sound.Sound;

class UISound extends PositionalSound
{
    UISound(CombatSoundPlayer outer, Sound sound) {
        super(outer, sound);
    }
}
