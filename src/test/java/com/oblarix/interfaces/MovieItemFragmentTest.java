/*
 * Covers the movie category screen against the ContentServer from AppHost. It tests the key
 * chooser for multi-link movies, the player chooser's Just Once and Always buttons, the token
 * appended to .m3u8 links, favourites and reports from the long-press dialog, and search. Its
 * static helpers are shared with MovieFavouriteFragmentTest, and row taps go through nextDialog,
 * which waits for a new dialog and idles the looper. Category "3" is expected to list The Long
 * Road, with one .mp4 link, and Night Chase, whose first link is .m3u8.
 */
package com.oblarix.interfaces;

import static com.oblarix.AppHost.longPress;
import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.database.FavoritesDatabase;

import com.oblarix.AppHost;
import com.oblarix.R;
import com.oblarix.activities.TVPlayActivity;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieItemFragmentTest {

    /**
     * Reads the text of laid-out rows, so the result reflects what the list shows; rows not laid
     * out would be left out.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(com.oblarix.R.id.text)).getText().toString());
        }
        return titles;
    }

    /** Runs the action and returns the dialog it brings up once the main looper has shown it. */
    static Dialog nextDialog(Runnable action) {
        // The dialog shown before the action is kept so that a new one is recognised by identity,
        // even when it is the same kind of dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's show listener binds its buttons
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns whichever dialog the tap shows: the player chooser for a one-link movie, or the key
     * chooser for one with several links.
     */
    static Dialog tap(RecyclerView list, int position) {
        return nextDialog(() -> list.getChildAt(position).findViewById(R.id.rootLayout).performClick());
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Returns null, not a fallback, when nothing is stored, which is how the tests tell Just Once
     * from Always.
     */
    static String defaultPlayer() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(RuntimeEnvironment.getApplication().getString(R.string.key_default_player), null);
    }

    /** The Action category, opened with the extras MovieAdapter2 sends. */
    private static MovieItemFragment openAction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieItemFragment.class)
                .putExtra("name", "Action").putExtra("Id", "3");
        MovieItemFragment screen = Robolectric.buildActivity(MovieItemFragment.class, intent).setup().visible().get();
        waitFor(() -> screen.recyclerView.getChildCount() == 2);
        return screen;
    }

    @Test
    public void playingGoesThroughTheKeyAndPlayerChoosersAndTheTokenExchange() {
        ContentServer server = AppHost.server();
        MovieItemFragment screen = openAction();
        RecyclerView list = screen.recyclerView;
        // Only ".ad" is installed; the Wuffy package is not, which the chooser check below relies
        // on.
        install("com.mxtech.videoplayer.ad");

        // No player chosen: a toast and the chooser stays; Just Once with a missing player offers its install.
        AlertDialog chooser = (AlertDialog) tap(list, 0);
        // Negative with no player picked must toast and keep the chooser open, the same as
        // Positive.
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("Please select a player", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.wuffyplayer).performClick();
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Picking a player that is not installed with Just Once brings up an alert instead of
        // starting anything.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Wuffy Player is not installed"));

        // Just Once stored nothing, so the chooser comes again; the in-app player gets "videoUrl".
        chooser = (AlertDialog) tap(list, 0);
        chooser.findViewById(R.id.vitamo).performClick();
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent played = shadowOf(screen).getNextStartedActivity();
        assertEquals(TVPlayActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "stream/the-long-road.mp4", played.getStringExtra("videoUrl"));
        // A null default shows that Just Once left the preference untouched.
        assertNull(defaultPlayer());

        // Several links open the key chooser; the .m3u8 one gets the token the server handed out.
        ListView keys = tap(list, 1).findViewById(R.id.stream_list_view);
        // Item 0 of the key list is the .m3u8 link. The player chooser appears only after the
        // token reply, hence nextDialog.
        chooser = (AlertDialog) nextDialog(() -> shadowOf(keys).performItemClick(0));
        chooser.findViewById(R.id.mxplayer).performClick();
        // Positive with mxplayer picked stores "3" and starts the ".ad" package with the link as
        // the intent's data.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        played = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mxtech.videoplayer.ad", played.getPackage());
        assertEquals(server.getBaseUrl() + "stream/night-chase.m3u8" + server.tokens.get(server.tokens.size() - 1),
                played.getDataString());

        // Always stored the player: later plays skip the chooser.
        assertEquals("3", defaultPlayer());
        // Clicked directly rather than through tap, because tap waits for a dialog, and with a
        // stored default none is expected.
        list.getChildAt(0).findViewById(R.id.rootLayout).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(server.getBaseUrl() + "stream/the-long-road.mp4", shadowOf(screen).getNextStartedActivity().getDataString());
        // The latest alert dialog is still the earlier chooser, so this play opened no new one.
        assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());

        // The .m3u8 link played again exchanges a new token.
        int tokens = server.tokens.size();
        ListView again = tap(list, 1).findViewById(R.id.stream_list_view);
        // With a default stored, picking the key plays at once, but the .m3u8 link still asks the
        // server for a fresh token.
        shadowOf(again).performItemClick(0);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(tokens + 1, server.tokens.size());
        assertEquals(server.getBaseUrl() + "stream/night-chase.m3u8" + server.tokens.get(tokens),
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void longPressAddsAndRemovesAFavouriteAndReportsTheLink() {
        ContentServer server = AppHost.server();
        MovieItemFragment screen = openAction();
        RecyclerView list = screen.recyclerView;
        // A separate handle on the same database the screen writes to.
        FavoritesDatabase favourites = new FavoritesDatabase(screen);

        longPress(list, 0).findViewById(R.id.option_add_favourite).performClick();
        assertTrue(favourites.isFavouriteMovie("301"));
        // Adding also shows the channel_favorite marker on the row.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.channel_favorite).getVisibility());
        Dialog options = longPress(list, 0);
        assertEquals(View.GONE, options.findViewById(R.id.option_add_favourite).getVisibility());
        options.findViewById(R.id.option_remove_favourite).performClick();
        assertFalse(favourites.isFavouriteMovie("301"));

        // One link is reported as "LINK 1", several as the spinner's pick; the server's msg is toasted.
        int sent = server.reports.size();
        longPress(list, 0).findViewById(R.id.option_report).performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.issue)).setText("No sound");
        // The spinner is left alone for the one-link movie, and the toast shows "LINK 1".
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Report received for video 301, LINK 1: No sound".equals(ShadowToast.getTextOfLatestToast()));
        longPress(list, 1).findViewById(R.id.option_report).performClick();
        report = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) report.findViewById(R.id.spinner1)).setSelection(1);
        ((EditText) report.findViewById(R.id.issue)).setText("Frozen");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.reports.size() == sent + 2);
        assertEquals("302", server.reports.get(sent + 1).get("video_id"));
        assertEquals("LINK 2", server.reports.get(sent + 1).get("report_link"));
        assertEquals("Frozen", server.reports.get(sent + 1).get("report"));
    }

    @Test
    public void searchListsTheMatchesAndCollapsingReloadsTheCategoryOnce() {
        AppHost.server();
        MovieItemFragment screen = openAction();
        MenuItem search = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("chase", false);
        waitFor(() -> titles(screen.recyclerView).equals(Arrays.asList("Night Chase")));

        search.collapseActionView();
        waitFor(() -> titles(screen.recyclerView).equals(Arrays.asList("The Long Road", "Night Chase")));
        // settle lets any late search reply land, and the assertion after it shows the reloaded
        // category stays in place.
        AppHost.settle();
        assertEquals(Arrays.asList("The Long Road", "Night Chase"), titles(screen.recyclerView));

        // A search closed before its reply comes leaves the category as it is.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("chase", false);
        // Collapsing right after the query means any search reply arrives after the category has
        // been reloaded.
        search.collapseActionView();
        waitFor(() -> titles(screen.recyclerView).equals(Arrays.asList("The Long Road", "Night Chase")));
        AppHost.settle();
        assertEquals(Arrays.asList("The Long Road", "Night Chase"), titles(screen.recyclerView));
    }
}
