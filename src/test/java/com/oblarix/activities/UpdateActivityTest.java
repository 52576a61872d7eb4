/*
 * Drives the update path. With the server reporting app version "2.0", MainActivity is expected to
 * start UpdateActivity. That screen's first child shows the update text, and clicking its second
 * child opens a VIEW intent for update/tvhub.apk under the server's base URL. The version is put
 * back to "1.0" in finally, so later tests that use AppHost.server() see the value they expect
 * even if an assertion fails.
 */
package com.oblarix.activities;

import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblarix.AppHost;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void anotherServerVersionOpensTheUpdateScreenWithItsDescriptionAndLink() {
        ContentServer server = AppHost.server();
        server.setAppVersion("2.0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A one-slot array lets the lambda store the intent it finds, since a captured local
            // must be effectively final.
            Intent[] started = new Intent[1];
            // The start happens only after the version reply arrives, so the test polls instead of
            // reading the started activity once.
            waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
            assertEquals(UpdateActivity.class.getName(), started[0].getComponent().getClassName());

            UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, started[0]).setup().get();
            // android.R.id.content holds the activity's root view. Its first child is the layout
            // whose children are indexed below, so any change in child order breaks these lookups.
            ViewGroup layout = (ViewGroup) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("A new TV Hub version is ready.", ((TextView) layout.getChildAt(0)).getText().toString());
            layout.getChildAt(1).performClick();
            Intent view = shadowOf(update).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(server.getBaseUrl() + "update/tvhub.apk", view.getDataString());
        } finally {
            server.setAppVersion("1.0");
        }
    }
}
