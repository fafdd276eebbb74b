package de.dorvitra.mindclash;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Under Robolectric a MediaPlayer knows no sound file until a test registers it; every screen
 * starts its music, so tests that open screens let every file play. Each lasts an hour, longer
 * than any test's clock runs, so no looping track comes to its end.
 */
public final class Sounds {

    private Sounds() {
    }

    public static void playAny() {
        // One hour in milliseconds; the second value is the preparation delay, zero so prepare()
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
    }
}
