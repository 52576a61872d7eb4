/*
 * Checks two behaviours of MyApplication under Robolectric. The handler held in
 * OneSignal.notificationOpenedHandler must launch SplashActivity in a new task. The notification
 * switch must default to on and then read back whatever value was last set.
 */
package com.oblarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /**
     * RuntimeEnvironment returns the application Robolectric built for this test, so the cast
     * expects the app under test to declare MyApplication.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void anOpenedNotificationStartsTheSplashScreen() {
        OneSignal.notificationOpenedHandler.notificationOpened(new OSNotificationOpenResult());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from the application context rather than from an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the test masks the flags for that bit.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void notificationsAreOnByDefaultAndTheSwitchIsStored() {
        // This check runs before any set call, so it pins the default to true; the two toggles
        // after it show that both values are read back.
        assertTrue(app.isNotificationEnabled());
        app.setNotificationEnabled(false);
        assertFalse(app.isNotificationEnabled());
        app.setNotificationEnabled(true);
        assertTrue(app.isNotificationEnabled());
    }
}
