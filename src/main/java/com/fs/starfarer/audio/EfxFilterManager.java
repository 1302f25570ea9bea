/*
 * Drives two OpenAL EFX direct filters from per-frame requests. Callers set gains through
 * setLowpass, setHighpass or setSecondGains, and update applies them each tick: the main filter
 * goes on every pooled source and the second filter on the sound engine's sources. Requests are
 * meant to be repeated every frame. When one is not renewed before an update, its gains ease back
 * toward 1, and the filter is deleted once they all equal 1. All state is static and shared, and
 * nothing happens when EFX is unavailable.
 */
package com.fs.starfarer.audio;

import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.settings.StarfarerSettings;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.EFX10;

import sound.SoundEngine;
import sound.SourcePool;

public class EfxFilterManager {
    /**
     * Decided once in the static initializer; every apply, create and release method returns early
     * while it is false.
     */
    public static boolean efxSupported = false;

    private static float mainGain = 1f;
    private static float lowGain = 1f;
    private static float highGain = 1f;

    /**
     * OpenAL filter name for the main filter, or -1 when none is allocated; each create deletes
     * any existing one first so only one is held at a time.
     */
    private static int mainFilterId = -1;
    private static FilterType filterType = null;
    /**
     * Set by each setLowpass or setHighpass call and cleared at the end of every update, so easing
     * in update only starts after a tick with no fresh request.
     */
    private static boolean filterPending = false;

    public static enum FilterType {
        LOWPASS, HIGHPASS, BANDPASS, NONE
    }

    private static float secondGain = 1f;
    private static float spareGain = 1f;

    private static boolean secondFilterPending = false;
    private static float secondHighGain = 1f;

    private static int secondFilterId = -1;
    /**
     * Keeps update processing the second filter until its gains are back at 1 and it has been
     * released; secondFilterPending plays the same per-tick refresh role as filterPending.
     */
    private static boolean secondParamsPending = false;

    static
    {
        try {
            // The extension is only queried when sound is enabled; any Throwable, such as one from
            // getting the device, is printed and leaves efxSupported false.
            if (StarfarerSettings.isSoundEnabled())
            {
                efxSupported = ALC10.alcIsExtensionPresent(AL.getDevice(), "ALC_EXT_EFX");
            }
        } catch(Throwable t) {
            t.printStackTrace();
            efxSupported = false;
        }
    }

    public static void update(float elapsed) {
        if (!efxSupported) return;

        if (filterType != null) {
            // BANDPASS and NONE have no case, so only a lowpass or highpass type is ever applied.
            switch (filterType) {

                case LOWPASS:
                    applyLowpassFilter(mainGain, lowGain);
                    break;
                case HIGHPASS:
                    applyHighpassFilter(mainGain, highGain);
                    break;
            }

            // unless refreshed since the last update, ease the gains back to 1 and drop the filter once there
            if (!filterPending)
                if (isMainDefault()) {
                    releaseMainFilter();
                    filterType=null;
                } else {
                    // Example: after a single setLowpass(0.5, 0.2), the next update applies it and
                    // only clears filterPending; the one after applies it again and starts moving
                    // all three gains toward 1.
                    mainGain = Utils.approach(mainGain, 1.0f, 2f, 1f, elapsed);
                    lowGain = Utils.approach(lowGain, 1.0f, 2f, 1f, elapsed);
                    highGain = Utils.approach(highGain, 1.0f, 2f, 1f, elapsed);
                }
            filterPending = false;
        }

            if (secondParamsPending)
            {
                applySecondFilter(secondGain, secondHighGain);
                if (!secondFilterPending)
                if (isSecondDefault()) {
                    releaseSecondFilter();
                    secondParamsPending = false;
                } else {
                    secondGain = Utils.approach(secondGain, 1f, 1f, 1f, elapsed);
                    secondHighGain = Utils.approach(secondHighGain, 1f,1f, 1f, elapsed);
                }
                secondFilterPending = false;
            }



    }


    public static void setLowpass(float mainGain, float lowGain) {
        // Read on every call, so turning the setting off stops new requests while an active filter
        // still eases out in update.
        if (!StarfarerSettings.getBoolean("enableSoundFilters")) return;
        filterType = FilterType.LOWPASS;

        EfxFilterManager.mainGain = mainGain;
        EfxFilterManager.lowGain = lowGain;
        filterPending = true;
    }

    public static void setSecondGains(float secondGain, float secondHighGain) {
        if (!StarfarerSettings.getBoolean("enableSoundFilters")) return;
            EfxFilterManager.secondGain = secondGain;
            EfxFilterManager.secondHighGain = secondHighGain;
            secondParamsPending = true;
            secondFilterPending = true;
    }

    public static void setHighpass(float mainGain, float highGain) {
        if (!StarfarerSettings.getBoolean("enableSoundFilters")) return;
        filterType = FilterType.HIGHPASS;

        EfxFilterManager.mainGain = mainGain;
        EfxFilterManager.highGain = highGain;
        filterPending = true;
    }

    private static boolean isMainDefault() {
        // Exact float equality, so the filter is released only once each gain is exactly 1,
        // including the gain the current type does not use.
        if (mainGain==1f && lowGain==1f && highGain==1f)
            return true;
        return false;
    }

    private static boolean isSecondDefault() {
        if (secondGain==1f && secondHighGain==1f)
            return true;
        return false;
    }



    private static void createHighpassFilter(float gain, float highGain) throws RuntimeException {
        if (!efxSupported)
            return;

        if (mainFilterId != -1)
            releaseMainFilter();

        // Only the filter type is set here; the gain parameters are written afterwards by the
        // apply method.
        mainFilterId = EFX10.alGenFilters();

        EFX10.alFilteri(mainFilterId, EFX10.AL_FILTER_TYPE, EFX10.AL_FILTER_HIGHPASS);
    }

    /**
     * Runs every update while a highpass is active: it rewrites both gains, then points every
     * pooled source's direct filter at mainFilterId, so sources added to the pool since the last
     * tick are covered too.
     */
    private static void applyHighpassFilter(float gain, float highGain) throws RuntimeException {
        if (!efxSupported)
            return;

        // A new filter is generated when none exists or the type differs; otherwise the existing
        // one is reused and only its gains are rewritten.
        if (mainFilterId == -1 || EFX10.alGetFilteri(mainFilterId, EFX10.AL_FILTER_TYPE) != EFX10.AL_FILTER_HIGHPASS)
            createHighpassFilter(gain, highGain);

        // update filter params
        EFX10.alFilterf(mainFilterId, EFX10.AL_LOWPASS_GAIN, gain);
        EFX10.alFilterf(mainFilterId, EFX10.AL_LOWPASS_GAINHF, highGain);

        // reattach
        for (Integer id : SourcePool.getInstance().getSourceIds())
            AL10.alSourcei(id, EFX10.AL_DIRECT_FILTER, mainFilterId);
    }

    private static void createLowpassFilter(float gain, float lowGain) throws RuntimeException {
        if (!efxSupported)
            return;

        if (mainFilterId != -1)
            releaseMainFilter();

        mainFilterId = EFX10.alGenFilters();

        EFX10.alFilteri(mainFilterId, EFX10.AL_FILTER_TYPE, EFX10.AL_FILTER_LOWPASS);
    }

    private static void createSecondLowpassFilter(float gain, float lowGain) throws RuntimeException {
        if (!efxSupported)
            return;

        if (secondFilterId != -1)
            releaseSecondFilter();

        secondFilterId = EFX10.alGenFilters();

        EFX10.alFilteri(secondFilterId, EFX10.AL_FILTER_TYPE, EFX10.AL_FILTER_LOWPASS);
    }

    /**
     * Runs every update while a lowpass is active: it rewrites both gains, then points every
     * pooled source's direct filter at mainFilterId, so sources added to the pool since the last
     * tick are covered too.
     */
    private static void applyLowpassFilter(float gain, float lowGain) throws RuntimeException {
        if (!efxSupported)
            return;

        if (mainFilterId == -1 || EFX10.alGetFilteri(mainFilterId, EFX10.AL_FILTER_TYPE) != EFX10.AL_FILTER_LOWPASS)
            createLowpassFilter(gain, lowGain);

        // update filter params
        EFX10.alFilterf(mainFilterId, EFX10.AL_LOWPASS_GAIN, gain);
        EFX10.alFilterf(mainFilterId, EFX10.AL_LOWPASS_GAINHF, lowGain);

        // reattach
        for (Integer id : SourcePool.getInstance().getSourceIds())
        AL10.alSourcei(id, EFX10.AL_DIRECT_FILTER, mainFilterId);
    }

    // the second filter goes on the sound engine's sources rather than the pooled ones
    private static void applySecondFilter(float gain, float highGain) throws RuntimeException {
        if (!efxSupported)
            return;

        // The second filter is only ever created as a lowpass and is reused across calls until
        // released.
        if (secondFilterId == -1)
                createSecondLowpassFilter(gain, highGain);

        // update filter params
        EFX10.alFilterf(secondFilterId, EFX10.AL_LOWPASS_GAIN, gain);
        EFX10.alFilterf(secondFilterId, EFX10.AL_LOWPASS_GAINHF, highGain);

        // reattach
        synchronized (SoundEngine.getInstance())
        {
            // The engine instance's lock is held while its handles are read and assigned; negative
            // handles are skipped.
            if (SoundEngine.getInstance().isInitialized())
            {
                for (int id : SoundEngine.getInstance().getSourceHandles())
                    if (id >= 0)
                    AL10.alSourcei(id, EFX10.AL_DIRECT_FILTER, secondFilterId);
            }
        }
    }

    /**
     * Each pooled source's direct filter is reset to 0 before the filter is deleted, so none is
     * left pointing at a deleted name; the -1 reset makes the next apply generate a fresh filter.
     */
    private static void releaseMainFilter() {
        if (!efxSupported)
            return;

        if (mainFilterId == -1)
            return;

        // detach
        for (Integer id : SourcePool.getInstance().getSourceIds())
            AL10.alSourcei(id, EFX10.AL_DIRECT_FILTER, 0);

        // release
        EFX10.alDeleteFilters(mainFilterId);
        mainFilterId = -1;
    }

    private static void releaseSecondFilter() {
        if (!efxSupported)
            return;

        if (secondFilterId == -1)
            return;

        // detach from the sound engine's sources, where applySecondFilter attached it
        if (SoundEngine.getInstance().isInitialized())
            for (int id : SoundEngine.getInstance().getSourceHandles())
                if (id >= 0) AL10.alSourcei(id, EFX10.AL_DIRECT_FILTER, 0);

        // release
        EFX10.alDeleteFilters(secondFilterId);
        // Returning to -1 makes applySecondFilter generate a fresh filter on its next call.
        secondFilterId = -1;
    }

    /**
     * Public-field holder grouping a filter type with the gains of both the main and second
     * filters.
     */
    public static class FilterSettings {

        public FilterType type;

        public float mainGain;

        public float lowGain;
        public float highGain;

        public float secondGain;

        public float secondLowGain;
        public float secondHighGain;

    }



}
