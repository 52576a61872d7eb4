/*
 * Exercises the live channel list against the ContentServer from AppHost. It covers playback
 * through the stream chooser, token exchange and player chooser, and favourites from the options
 * popup and long-press dialog, including the favourites tab in MainActivity. It also covers title
 * sizing, reports, search, and the empty and offline views. open() builds the screen from the
 * extras CategoryAdapter sends and keeps the server in a field, so tests can index server.tokens
 * and server.reports. Category "1" is expected to hold Hub News, World News 24 and Metro News in
 * that order.
 */
package com.oblarix.interfaces;

import static com.oblarix.AppHost.longPress;
import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.oblarix.AppHost;
import com.oblarix.R;
import com.oblarix.activities.MainActivity;
import com.oblarix.activities.TVPlayActivity;
import com.oblarix.activities.VideoPlayActivity;

import app.database.FavoritesDatabase;
import app.models.Channel2;
import contentserver.ContentServer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveTvItemFragmentTest {

    /**
     * Set by open(), so every test must call open() before reading tokens or reports.
     */
    private ContentServer server;

    /** Opens the category as CategoryAdapter does and waits for its rows. */
    private LiveTvItemFragment open(String categoryId, int rows) {
        server = AppHost.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveTvItemFragment.class)
                .putExtra("Id", categoryId).putExtra("name", "News");
        LiveTvItemFragment live = Robolectric.buildActivity(LiveTvItemFragment.class, intent).setup().visible().get();
        // For an empty category a child count of 0 holds at once, so it is the adapter check that
        // makes the wait last until loading ends.
        waitFor(() -> live.recyclerView.getAdapter() != null && live.recyclerView.getChildCount() == rows);
        return live;
    }

    /**
     * Reads the activity's channels list rather than the rows, so it sees every loaded channel. It
     * is package-private so LiveCategoryFragmentTest can reuse it.
     */
    static List<String> titles(LiveTvItemFragment live) {
        return live.channels.stream().map(Channel2::getTitle).collect(Collectors.toList());
    }

    private static void tap(RecyclerView list, int row) {
        list.getChildAt(row).findViewById(R.id.rootLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The options button opens a popup window, not a dialog, so its list is fetched from the
     * application's latest popup.
     */
    private static ListView optionsPopup(LiveTvItemFragment live, int row) {
        live.recyclerView.getChildAt(row).findViewById(R.id.textViewOptions).performClick();
        return (ListView) shadowOf(live.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void assertPlays(Activity from, Class<?> player, String url) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(player.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("videoUrl"));
    }

    /**
     * "-1" is only this helper's fallback for when no default player has been stored.
     */
    private static String defaultPlayer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_default_player), "-1");
    }

    /** Taps World News 24, picks LINK 1 (.m3u8) in the stream chooser and returns the player chooser. */
    private static AlertDialog playerChooserForWorldNewsLink1(LiveTvItemFragment live) {
        // Row 1 is World News 24, which has two links, so the tap shows the stream chooser instead
        // of playing.
        tap(live.recyclerView, 1);
        ListView links = ShadowDialog.getLatestDialog().findViewById(R.id.stream_list_view);
        assertEquals(2, links.getCount());
        // The dialog shown before the pick is kept so that the wait can recognise the player
        // chooser by identity; that chooser appears only after the token reply.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(links).performItemClick(0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void playingGoesThroughTheStreamChooserTokenExchangeAndPlayerChooser() {
        LiveTvItemFragment live = open("1", 3);
        String worldNews = server.getBaseUrl() + "stream/world-news.m3u8";
        // The count before playing is the index of the token the next .m3u8 play receives. For
        // example, with 0 stored, the first play uses tokens.get(0) and the second uses
        // tokens.get(1).
        int tokens = server.tokens.size();
        AlertDialog chooser = playerChooserForWorldNewsLink1(live);
        // Positive with no player picked must only toast and leave the chooser open.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please select a player", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.vitamo).performClick();
        // Negative with a player picked plays once: TVPlayActivity gets the link with the new
        // token appended, and the stored default stays unset.
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertPlays(live, TVPlayActivity.class, worldNews + server.tokens.get(tokens));
        assertEquals("-1", defaultPlayer(live));

        chooser = playerChooserForWorldNewsLink1(live);
        chooser.findViewById(R.id.android).performClick();
        // Positive with the android option closes the chooser, stores "2" as the default and plays
        // in VideoPlayActivity.
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(chooser.isShowing());
        assertPlays(live, VideoPlayActivity.class, worldNews + server.tokens.get(tokens + 1));
        assertEquals("2", defaultPlayer(live));

        // Row 0, Hub News, has a single .mp4 link, so with a default stored it plays directly,
        // with no chooser and no token.
        tap(live.recyclerView, 0);
        assertPlays(live, VideoPlayActivity.class, server.getBaseUrl() + "stream/hub-news.mp4");
        // Under a stored "4", the tap looks for the co.wuffy.player package. While it is absent an
        // alert says so, and once it is installed the started activity belongs to that package.
        PreferenceManager.getDefaultSharedPreferences(live).edit()
                .putString(live.getString(R.string.key_default_player), "4").apply();
        tap(live.recyclerView, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Wuffy Player is not installed"));
        PackageInfo wuffy = new PackageInfo();
        wuffy.packageName = "co.wuffy.player";
        shadowOf(live.getPackageManager()).installPackage(wuffy);
        tap(live.recyclerView, 0);
        assertEquals("co.wuffy.player", shadowOf(live).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void favouritesAreAddedAndRemovedThenListedAndPlayedFromTheFavouritesTab() {
        LiveTvItemFragment live = open("1", 3);
        // favoritesDb is the screen's own handle, so these checks read the same store the UI
        // writes to.
        FavoritesDatabase db = live.favoritesDb;
        // Item 0 of the popup adds the channel when it is not a favourite; once it is one, the
        // popup holds a single item, which removes it.
        shadowOf(optionsPopup(live, 0)).performItemClick(0);
        assertTrue(db.isFavorite("101"));
        ListView options = optionsPopup(live, 0);
        assertEquals(1, options.getCount());
        shadowOf(options).performItemClick(0);
        assertFalse(db.isFavorite("101"));

        // The long-press dialog offers add until the channel is a favourite, then hides add and
        // leaves remove.
        longPress(live.recyclerView, 1).findViewById(R.id.option_add_favourite).performClick();
        assertTrue(db.isFavorite("102"));
        Dialog actions = longPress(live.recyclerView, 1);
        assertEquals(View.GONE, actions.findViewById(R.id.option_add_favourite).getVisibility());
        actions.findViewById(R.id.option_remove_favourite).performClick();
        assertFalse(db.isFavorite("102"));
        // Leaves Hub News as the only favourite, which the tab check below relies on.
        longPress(live.recyclerView, 0).findViewById(R.id.option_add_favourite).performClick();

        // A stored default of "0" makes the tap in the favourites tab go straight to
        // TVPlayActivity without a chooser.
        PreferenceManager.getDefaultSharedPreferences(live).edit()
                .putString(live.getString(R.string.key_default_player), "0").apply();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = screen.get();
        ChannelFavouriteFragment favourites = favouritesTab(main);
        waitFor(() -> favourites.recyclerView.getChildCount() == 1);
        tap(favourites.recyclerView, 0);
        // tap idles only the main looper, so the activity start is polled for in case it comes
        // later.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertPlays(main, TVPlayActivity.class, server.getBaseUrl() + "stream/hub-news.mp4");

        // Removed in its category, the last favourite leaves the tab once the tab is back.
        shadowOf(optionsPopup(live, 0)).performItemClick(0);
        // The empty tab is expected only after MainActivity is paused and resumed.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favourites.recyclerView.getChildCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void oneLineTitlesOnADenseScreenTakeTheMediumDimensionInPixels() {
        LiveTvItemFragment live = open("1", 3);
        longPress(live.recyclerView, 0).findViewById(R.id.option_add_favourite).performClick();
        // Bound again after a layout, a row sizes its title by its line count.
        live.recyclerView.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        // getDimension returns pixels scaled for xhdpi, and getTextSize is also in pixels, so the
        // comparison checks that the row set its size in the right unit.
        float medium = live.getResources().getDimension(R.dimen.bvp_text_size_medium);
        assertEquals(medium, title(live.recyclerView).getTextSize(), 0.01f);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ChannelFavouriteFragment favourites = favouritesTab(main);
        waitFor(() -> favourites.recyclerView.getChildCount() == 1);
        favourites.recyclerView.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(medium, title(favourites.recyclerView).getTextSize(), 0.01f);
    }

    /**
     * Selecting tab 1 and idling attaches it. The fragment in R.id.Container hosts the tabs in its
     * child manager, where index 1 is expected to be ChannelFavouriteFragment.
     */
    private static ChannelFavouriteFragment favouritesTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.Container);
        return (ChannelFavouriteFragment) tabs.getChildFragmentManager().getFragments().get(1);
    }

    private static TextView title(RecyclerView list) {
        return list.getChildAt(0).findViewById(com.oblarix.R.id.text);
    }

    /** Reports the row's channel from its long-press dialog and returns what the server recorded. */
    private Map<String, String> report(LiveTvItemFragment live, int row, int link, String issue) {
        // Counting reports first lets the wait look for exactly one new entry and read it at index
        // sent.
        int sent = server.reports.size();
        longPress(live.recyclerView, row).findViewById(R.id.option_report).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        Spinner links = form.findViewById(R.id.spinner1);
        // Callers pass link > 0 only for channels whose spinner shows, so passing 0 also asserts
        // that the spinner is hidden.
        assertEquals(link > 0 ? View.VISIBLE : View.GONE, links.getVisibility());
        links.setSelection(link);
        ((EditText) form.findViewById(R.id.issue)).setText(issue);
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both conditions must hold: the server has recorded the report, and the toast ends with
        // the issue text.
        waitFor(() -> server.reports.size() == sent + 1 && ShadowToast.getTextOfLatestToast().endsWith(issue));
        return server.reports.get(sent);
    }

    @Test
    public void reportsSendTheChosenLinkAndToastTheServersMessage() {
        LiveTvItemFragment live = open("1", 3);
        // Spinner index 1 is reported as "LINK 2"; a hidden spinner, whether for one link or none,
        // is reported as "LINK 1".
        Map<String, String> several = report(live, 1, 1, "Frozen picture");
        assertEquals(Arrays.asList("102", "LINK 2", "Frozen picture"),
                Arrays.asList(several.get("channel_id"), several.get("report_link"), several.get("report")));
        assertEquals("Report received for channel 102, LINK 2: Frozen picture", ShadowToast.getTextOfLatestToast());
        Map<String, String> one = report(live, 0, 0, "No sound");
        assertEquals(Arrays.asList("101", "LINK 1"), Arrays.asList(one.get("channel_id"), one.get("report_link")));
        Map<String, String> none = report(live, 2, 0, "Off air"); // Metro News has no links
        assertEquals(Arrays.asList("103", "LINK 1"), Arrays.asList(none.get("channel_id"), none.get("report_link")));
    }

    @Test
    public void searchShowsMatchesAndCollapsingReloadsTheCategoryOnce() {
        LiveTvItemFragment live = open("1", 3);
        MenuItem search = ((Toolbar) live.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("arena", false);
        // setQuery with submit set to false still updates the list, so the results come from the
        // text change alone.
        waitFor(() -> titles(live).equals(Arrays.asList("Sports Arena")));

        search.collapseActionView();
        List<String> news = Arrays.asList("Hub News", "World News 24", "Metro News");
        waitFor(() -> titles(live).equals(news));
        // settle lets any late reply land, and the assertion after it shows that the reloaded
        // category is not replaced afterwards.
        AppHost.settle();
        assertEquals(news, titles(live));

        // A search closed before its reply comes leaves the category as it is.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("arena", false);
        // Collapsing straight after the query means any search reply arrives after the category
        // has been restored.
        search.collapseActionView();
        waitFor(() -> titles(live).equals(news));
        AppHost.settle();
        assertEquals(news, titles(live));
    }

    @Test
    public void emptyCategoryShowsNotFoundAndNoConnectionShowsItsView() {
        LiveTvItemFragment empty = open("9", 0); // no such category: the server answers no channels
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lyt_not_found).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) empty.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the rebuilt screen, made from the same intent so that only
        // connectivity differs, must show its no-connection view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LiveTvItemFragment offline = Robolectric.buildActivity(LiveTvItemFragment.class, empty.getIntent()).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_connection).getVisibility());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_connection).getVisibility());
    }
}
