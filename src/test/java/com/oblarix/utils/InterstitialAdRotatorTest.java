package com.oblarix.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdRotatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private int finished;

    @Before
    public void resetCounter() throws Exception {
        Field counter = InterstitialAdRotator.class.getDeclaredField("counter");
        counter.setAccessible(true);
        counter.setInt(null, 0);
        AdConfig.admobEnabled = false; // the app's start sets it from get_details
    }

    @After
    public void disableAdMob() {
        AdConfig.admobEnabled = false;
        AdConfig.admobInterval = 0;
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
        assertEquals(1, finished);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, finished);
    }
}
