/*
 * Checks PlayerLauncher's package lookups and how it hands a stream to an external player. With
 * nothing installed, isWuffyInstalled is false. Once both the ".ad" and ".pro" packages are
 * registered with Robolectric's shadow package manager, the started VIEW intent must name ".pro"
 * and carry the stream URL as its data.
 */
package com.oblarix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerLauncherTest {

    /**
     * Registers a bare PackageInfo with the shadow package manager, so installation checks in the
     * code under test report the package as present.
     */
    private void install(Activity app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedPlayerGetsTheVideoIntentAndAMissingOneIsReported() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PlayerLauncher.isWuffyInstalled(app));
        install(app, "com.mxtech.videoplayer.ad");
        // Both packages are present, so the assertion below shows that the launcher prefers ".pro"
        // over ".ad".
        install(app, "com.mxtech.videoplayer.pro");

        PlayerLauncher.playWithMxPlayer(app, "News", "http://127.0.0.1/live.m3u8", "", "");

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("com.mxtech.videoplayer.pro", intent.getPackage());
        // The stream URL travels as the intent's data, not as an extra, and must come through
        // unchanged.
        assertEquals("http://127.0.0.1/live.m3u8", intent.getDataString());
        assertTrue(PlayerLauncher.isPackageInstalled(app, "com.mxtech.videoplayer.ad"));
    }
}
