/*
 * Tests that InterstitialAdRotator.showInterstitial ends each call by running the given callback
 * once, either at once or after a stub network's no-fill reply that is posted to the main looper.
 * The @Before step resets the rotator's static counter by reflection and switches off every
 * network flag, because these are static and outlive a single test. finished counts how many times
 * the callback has run.
 */
package com.oblarix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdRotatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so this starts at 0 in every test.
     */
    private int finished;

    @Before
    public void disableEveryNetwork() throws Exception {
        Field counter = InterstitialAdRotator.class.getDeclaredField("counter");
        counter.setAccessible(true);
        counter.setInt(null, 0);
        // Other tests start MainActivity, whose get_details reply enables AdMob.
        AdConfig.admobEnabled = false;
        InterstitialAdRotator.adMobEnabled = false;
        InterstitialAdRotator.appLovinEnabled = false;
        InterstitialAdRotator.startAppEnabled = false;
        InterstitialAdRotator.adColonyEnabled = false;
    }

    @Test
    public void finishesAtOnceWhenNoNetworkIsEnabled() {
        InterstitialAdRotator.showInterstitial(app, () -> finished++);
        assertEquals(1, finished);
    }

    @Test
    public void finishesAfterTheNoFillOnTheIntervalCall() {
        AdConfig.admobEnabled = true;
        AdConfig.admobInterval = 2;
        InterstitialAdRotator.showInterstitial(app, () -> finished++);
        assertEquals(1, finished);

        InterstitialAdRotator.showInterstitial(app, () -> finished++);
        // This call waits for the AdMob stub's no-fill, which is posted to the main looper, so the
        // count only moves once the looper is idled.
        assertEquals(1, finished);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, finished);
    }

    @Test
    public void combinedRotationEndsEveryCallInTheCallbackWhicheverNetworkIsPicked() throws Exception {
        Field random = InterstitialAdRotator.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(null, new Random(1)); // picks each of the five choices within twenty calls
        InterstitialAdRotator.adMobEnabled = true;
        InterstitialAdRotator.adInterval = 1;
        for (int admobInterval : new int[] {0, 2}) {
            AdConfig.admobInterval = admobInterval;
            finished = 0;
            for (int call = 1; call <= 20; call++) {
                InterstitialAdRotator.showInterstitial(app, () -> finished++);
                // Idling delivers any posted no-fill, so each call must have added exactly one run
                // before the next call begins.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(call, finished);
            }
        }
    }
}
