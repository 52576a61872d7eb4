/*
 * Checks that a.a gives false for a BADGE_COUNT_UPDATE intent while the shadow package manager has
 * nothing registered for it, and true once one ResolveInfo is registered for that same intent.
 */
package com.onesignal.y2.d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ATest {

    @Test
    public void findsABroadcastReceiverOnlyWhenOneIsThere() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        assertFalse(a.a(app, intent));

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.launcher";
        info.activityInfo.name = "BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        assertTrue(a.a(app, intent));
    }
}
