/*
 * Checks how EfxFilterManager holds, eases back and frees its two static lowpass filters, reading
 * each filter's state from OpenAL by its AL name. Each request is followed by steps of
 * update(0.1f), and because the manager's state is static, each test keeps updating until its
 * filters are released.
 */
package com.fs.starfarer.audio;

import static com.fs.starfarer.testutil.SoundFixture.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC10;
import org.lwjgl.openal.EFX10;

public class EfxFilterManagerTest
{
    @Before
    public void setUp() {
        // Sound and sound filters are switched on before OpenAL is opened, because every filter
        // call below talks to the device.
        settings("{soundEnabled:true, enableSoundFilters:true}");
        openAL();
    }

    /** The AL name of the filter held in this private field, -1 when none (AL state is queried by name). */
    private static int filter(String field) throws Exception {
        Field f = EfxFilterManager.class.getDeclaredField(field);
        f.setAccessible(true);
        // getInt(null) reads the field without an instance, so this works only for static fields.
        return f.getInt(null);
    }

    /**
     * Gains are compared within 1e-4 because they are floats moved in steps of 0.2 or 0.1.
     */
    private static void assertFilter(int id, int type, float gain, float gainHF) {
        assertEquals(type, EFX10.alGetFilteri(id, EFX10.AL_FILTER_TYPE));
        assertEquals(gain, EFX10.alGetFilterf(id, EFX10.AL_LOWPASS_GAIN), 1e-4f);
        assertEquals(gainHF, EFX10.alGetFilterf(id, EFX10.AL_LOWPASS_GAINHF), 1e-4f);
    }

    @Test
    public void testS09_mainFilterEasesBackAndIsReleased() throws Exception {
        // The flag must match whether the device reports the ALC_EXT_EFX extension, and the rest
        // of the test needs it true.
        assertEquals(ALC10.alcIsExtensionPresent(AL.getDevice(), "ALC_EXT_EFX"), EfxFilterManager.efxSupported);
        assertTrue(EfxFilterManager.efxSupported);

        EfxFilterManager.setLowpass(0.5f, 0.2f);
        EfxFilterManager.update(0.1f);
        int id = filter("mainFilterId");
        assertFilter(id, EFX10.AL_FILTER_LOWPASS, 0.5f, 0.2f);
        // The requested gains hold for one more update before easing starts.
        EfxFilterManager.update(0.1f);
        assertFilter(id, EFX10.AL_FILTER_LOWPASS, 0.5f, 0.2f);
        // After that, each update adds 0.2 to both gains, with gain stopping at 1: gain goes 0.5
        // to 0.7, 0.9, 1 and gainHF goes 0.2 to 0.4, 0.6, 0.8.
        float[][] applied = {{0.7f, 0.4f}, {0.9f, 0.6f}, {1f, 0.8f}};
        for (float[] g : applied) {
            EfxFilterManager.update(0.1f);
            assertFilter(id, EFX10.AL_FILTER_LOWPASS, g[0], g[1]);
        }
        // The next update frees the filter: the field goes back to -1 and the AL name no longer
        // names a filter.
        EfxFilterManager.update(0.1f);
        assertEquals(-1, filter("mainFilterId"));
        assertFalse(EFX10.alIsFilter(id));

        // a request of the other type while a filter is held replaces the lowpass filter (the
        // OpenAL Soft bundled with LWJGL 2.9.3 knows no highpass type, so the new one stays untyped)
        EfxFilterManager.setLowpass(0.5f, 0.5f);
        EfxFilterManager.update(0.1f);
        EfxFilterManager.setHighpass(1f, 0.3f);
        EfxFilterManager.update(0.1f);
        assertNotEquals(EFX10.AL_FILTER_LOWPASS, EFX10.alGetFilteri(filter("mainFilterId"), EFX10.AL_FILTER_TYPE));
        // Twenty updates, two seconds at 0.1, are enough for the replacement filter to ease back
        // and be freed.
        for (int i = 0; i < 20; i++) EfxFilterManager.update(0.1f);
        assertEquals(-1, filter("mainFilterId"));

        // without EFX every call leaves AL alone
        EfxFilterManager.efxSupported = false;
        try {
            EfxFilterManager.setLowpass(0.5f, 0.5f);
            EfxFilterManager.update(0.1f);
            assertEquals(-1, filter("mainFilterId"));
        } finally {
            // Restored in finally and then updated until no filter is held, so this holds even
            // when an assertion above failed.
            EfxFilterManager.efxSupported = true;
            for (int i = 0; i < 20; i++) EfxFilterManager.update(0.1f);
        }
    }

    @Test
    public void testS10_secondFilterOnEngineSources() throws Exception {
        assertTrue(EfxFilterManager.efxSupported);
        EfxFilterManager.setSecondGains(0.5f, 0.5f);
        EfxFilterManager.update(0.1f);
        int id = filter("secondFilterId");
        // The second filter also holds for one update, but it eases by 0.1 per update: 0.5, 0.5,
        // then 0.6.
        assertFilter(id, EFX10.AL_FILTER_LOWPASS, 0.5f, 0.5f);
        EfxFilterManager.update(0.1f);
        assertFilter(id, EFX10.AL_FILTER_LOWPASS, 0.5f, 0.5f);
        EfxFilterManager.update(0.1f);
        assertFilter(id, EFX10.AL_FILTER_LOWPASS, 0.6f, 0.6f);
        int updates = 0;
        while (filter("secondFilterId") != -1 && updates < 10) {
            EfxFilterManager.update(0.1f);
            updates++;
        }
        // From 0.6 it takes four more updates to free it; the cap of 10 ends the loop if the field
        // never returns to -1.
        assertEquals(4, updates);
        assertFalse(EFX10.alIsFilter(id));
    }
}
