/*
 * A Robolectric test that opens the Movies screen from the navigation drawer and waits for its
 * grid to list the two VOD categories. It then taps the first category twice and checks that only
 * one MovieItemFragment activity starts, that it lists that category's two movies, and that its
 * action bar carries the category's title. pickMovies and moviesTab are shared static helpers.
 * pickMovies picks the drawer item and drains the main looper, so the screen's fragment is
 * attached before moviesTab looks it up.
 */
package com.oblarix.interfaces;

import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.oblarix.AppHost;
import com.oblarix.R;
import com.oblarix.activities.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoviesFragmentTest {

    static void pickMovies(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.id_movie, 0);
        // Without draining the main looper the drawer's fragment transaction would still be
        // pending, and moviesTab would find no container fragment to search.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Movies screen's tab of the given type. */
    static <T extends Fragment> T moviesTab(MainActivity main, Class<T> tab) {
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.Container);
        // get() throws NoSuchElementException when no child fragment of the asked type is
        // attached, so callers must pick the screen first.
        return tab.cast(tabs.getChildFragmentManager().getFragments().stream()
                .filter(tab::isInstance).findFirst().get());
    }

    @Test
    public void drawerMoviesListsTheVodCategoriesAndOneOpensWithItsMovies() {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        pickMovies(main);
        MoviesFragment movies = moviesTab(main, MoviesFragment.class);
        waitFor(() -> MovieItemFragmentTest.titles(movies.recyclerView).equals(Arrays.asList("Action", "Comedy")));

        // A second quick tap, before the grid is laid out again, opens nothing more.
        movies.recyclerView.getChildAt(0).findViewById(R.id.rootLayoutCategory).performClick();
        movies.recyclerView.getChildAt(0).findViewById(R.id.rootLayoutCategory).performClick();
        // Reading the next started intent consumes it, so the null on the following call shows
        // that the two taps started exactly one activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(MovieItemFragment.class.getName(), next.getComponent().getClassName());
        MovieItemFragment category = Robolectric.buildActivity(MovieItemFragment.class, next).setup().visible().get();
        waitFor(() -> MovieItemFragmentTest.titles(category.recyclerView).equals(Arrays.asList("The Long Road", "Night Chase")));
        assertEquals("Action", category.getSupportActionBar().getTitle().toString());
    }
}
