/*
 * Checks the movie favourites tab in MainActivity. Two rows are inserted directly into the "video"
 * table, and the tab must list them in insertion order. The one-link movie must play in the
 * installed external player with Just Once. The two-link movie must play through the key chooser
 * and token with Always. Rows removed by long-press, or from the database while the screen is
 * paused, must drop out of the list. Helpers from MoviesFragmentTest and MovieItemFragmentTest do
 * the navigation, taps and preference reads.
 */
package com.oblarix.interfaces;

import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import app.database.FavoritesDatabase;

import com.google.android.material.tabs.TabLayout;
import com.oblarix.AppHost;
import com.oblarix.R;
import com.oblarix.activities.MainActivity;
import com.oblarix.activities.TVPlayActivity;

import contentserver.ContentServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieFavouriteFragmentTest {

    /**
     * Inserts straight through the database, bypassing the UI. Ids 301 and 302 are the server's
     * Action movies, so playing them hits real stream paths.
     */
    private static void favourite(FavoritesDatabase favourites, String id, String title) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("image", AppHost.server().getBaseUrl() + "images/" + id + ".png");
        values.put("category", "Action");
        values.put("category_type", "vod");
        favourites.insert("video", values, null);
    }

    @Test
    public void favouritesTabListsThemPlaysOneFoundByTitleAndDropsRemovedOnes() {
        ContentServer server = AppHost.server();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = screen.get();
        // A separate handle on the database the app reads; the rows exist before the tab is shown.
        FavoritesDatabase favourites = new FavoritesDatabase(main);
        favourite(favourites, "301", "The Long Road");
        favourite(favourites, "302", "Night Chase");
        MoviesFragmentTest.pickMovies(main);
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        MovieFavouriteFragment tab = MoviesFragmentTest.moviesTab(main, MovieFavouriteFragment.class);
        assertEquals(Arrays.asList("The Long Road", "Night Chase"), MovieItemFragmentTest.titles(tab.recyclerView));
        // Only the ".ad" package is installed, so choosing mxplayer is expected to target it.
        MovieItemFragmentTest.install("com.mxtech.videoplayer.ad");

        // One link: Just Once plays it in the installed external player and stores nothing.
        AlertDialog chooser = (AlertDialog) MovieItemFragmentTest.tap(tab.recyclerView, 0);
        chooser.findViewById(R.id.mxplayer).performClick();
        // Negative here plays once, which the null default below confirms.
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent played = shadowOf(main).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", played.getPackage());
        assertEquals(server.getBaseUrl() + "stream/the-long-road.mp4", played.getDataString());
        assertNull(MovieItemFragmentTest.defaultPlayer());

        // Two links: the .m3u8 one is matched by its token, not its agent, and gets the server's token.
        ListView keys = MovieItemFragmentTest.tap(tab.recyclerView, 1).findViewById(R.id.stream_list_view);
        chooser = (AlertDialog) MovieItemFragmentTest.nextDialog(() -> shadowOf(keys).performItemClick(0));
        // Positive with no player picked only toasts and leaves the chooser showing.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please select a player", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.vitamo).performClick();
        // Positive with vitamo picked starts TVPlayActivity and stores "0". The newest token is
        // the one this play fetched, since nothing else asks the server in between.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        played = shadowOf(main).getNextStartedActivity();
        assertEquals(TVPlayActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "stream/night-chase.m3u8" + server.tokens.get(server.tokens.size() - 1),
                played.getStringExtra("videoUrl"));
        assertEquals("0", MovieItemFragmentTest.defaultPlayer());

        AppHost.longPress(tab.recyclerView, 0).findViewById(R.id.option_remove_favourite).performClick();
        // Idling lets the removal's list update run before the titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Night Chase"), MovieItemFragmentTest.titles(tab.recyclerView));

        // Removed elsewhere, the last favourite leaves the tab once the tab is back.
        favourites.removeFavouriteMovie("302");
        // The empty list is checked only after the pause and resume.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), MovieItemFragmentTest.titles(tab.recyclerView));
    }
}
