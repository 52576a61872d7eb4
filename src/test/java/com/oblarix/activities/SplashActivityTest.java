/*
 * Follows the app from launch to its first list. AppHost.server() provides the ContentServer the
 * screens load from, and SplashActivity is expected to start MainActivity. A MainActivity built
 * from that same intent must then fill its grid with the server's two live categories, News before
 * Sports. waitFor polls because the categories arrive asynchronously, after setup returns.
 */
package com.oblarix.activities;

import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.AppHost;
import com.oblarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherReachesMainActivityShowingTheServersLiveCategories() {
        AppHost.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Building MainActivity from the intent the splash started keeps any extras the splash put
        // on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // Requiring an adapter as well as two children keeps the wait from passing on a grid that
        // has not been bound yet.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals("News", ((TextView) grid.getChildAt(0).findViewById(com.oblarix.R.id.text)).getText().toString());
        assertEquals("Sports", ((TextView) grid.getChildAt(1).findViewById(com.oblarix.R.id.text)).getText().toString());
    }
}
