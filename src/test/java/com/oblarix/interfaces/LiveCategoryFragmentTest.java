/*
 * Checks that tapping a live category in MainActivity's grid opens LiveTvItemFragment exactly once
 * while the interstitial fallback is forced on every click. The opened screen must show the
 * category name as its title and list that category's two channels. Static state shared with other
 * tests is set by hand. shareText is cleared to detect when loading finishes, CategoryAdapter's
 * private clickCount is zeroed, and the fallback flags are switched on only around the clicks.
 */
package com.oblarix.interfaces;

import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.AppHost;
import com.oblarix.R;
import com.oblarix.activities.MainActivity;
import com.oblarix.utils.InterstitialAdFallback;

import app.adapters.CategoryAdapter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveCategoryFragmentTest {

    @Test
    public void tappingALiveCategoryOpensItsChannelsOnceWhenItsStartAppAdFindsNoFill() throws Exception {
        AppHost.server();
        // Nulling shareText lets the wait below tell when this MainActivity has set it again.
        MainActivity.shareText = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 2 && MainActivity.shareText != null);
        // clickCount is a private static field, hence the reflection and the null target; zeroing
        // it starts the click count afresh whatever earlier tests left there.
        Field clicks = CategoryAdapter.class.getDeclaredField("clickCount");
        clicks.setAccessible(true);
        clicks.setInt(null, 0);
        InterstitialAdFallback.flurryEnabled = true;
        // An interval of 1 makes every counted click take the fallback path.
        InterstitialAdFallback.flurryInterval = 1;
        grid.getChildAt(1).findViewById(R.id.rootLayoutCategory).performClick();
        grid.getChildAt(1).findViewById(R.id.rootLayoutCategory).performClick(); // too quick: ignored
        // Idling the main looper runs the posted work, so any activity start is recorded before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is switched off again so this static value does not carry over into other
        // tests.
        InterstitialAdFallback.flurryEnabled = false;

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The second read returning null shows that the two quick taps started only one activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(LiveTvItemFragment.class.getName(), intent.getComponent().getClassName());
        LiveTvItemFragment live = Robolectric.buildActivity(LiveTvItemFragment.class, intent).setup().visible().get();
        waitFor(() -> live.recyclerView.getChildCount() == 2);
        assertEquals("Sports", ((Toolbar) live.findViewById(R.id.toolbar)).getTitle());
        assertEquals(Arrays.asList("Sports Arena", "Football Live"), LiveTvItemFragmentTest.titles(live));
    }
}
