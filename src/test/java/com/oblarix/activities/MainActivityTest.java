/*
 * Drives MainActivity under Robolectric against the content server that AppHost starts. It covers
 * the app-details reply that fills the ad and update fields, toolbar search over channels and
 * movies, and each drawer item's screen, dialog or launched intent. It also covers the offline
 * links, a report answered after its search closed, and the player chosen in settings. Replies
 * arrive on other threads, so each test waits for a visible effect or idles the main looper before
 * it checks. Static fields keep their values across tests, so tests clear the ones they wait on
 * first.
 */
package com.oblarix.activities;

import static com.oblarix.AppHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.oblarix.AppHost;
import com.oblarix.R;
import com.oblarix.interfaces.LiveTvTabsFragment;
import com.oblarix.interfaces.MoviesTabsFragment;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.InterstitialAdFallback;
import com.oblarix.utils.InterstitialAdRotator;

import contentserver.ContentServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appDetailsReachTheAdFieldsAndTheSameVersionOpensNoUpdate() {
        AppHost.server();
        // Static fields survive from earlier tests, so publisherId is cleared to make the wait
        // below see this start's reply, and the other two get values the reply must overwrite for
        // the last asserts to pass.
        AdConfig.publisherId = null;
        InterstitialAdRotator.adMobEnabled = true;
        InterstitialAdFallback.adColonyInterval = 9;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> AdConfig.publisherId != null);

        assertTrue(AdConfig.admobEnabled && AdConfig.interstitialEnabled);
        assertEquals("ca-app-pub-0000000000000000/1000000000", AdConfig.admobUnitId);
        assertEquals("ca-app-pub-0000000000000000/2000000000", AdConfig.interstitialUnitId);
        assertEquals(1, AdConfig.admobInterval);
        assertEquals(1, AdConfig.adInterval);
        assertEquals("pub-0000000000000000", AdConfig.publisherId);
        assertFalse(InterstitialAdRotator.adMobEnabled);
        assertEquals(0, InterstitialAdFallback.adColonyInterval);
        // Nothing was started, so UpdateActivity was not opened.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void toolbarSearchFindsChannelsOnLiveTvAndMoviesOnMoviesAndBackClosesIt() {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        assertEquals(Arrays.asList("Hub News", "World News 24", "Metro News"), search(main, "news"));
        // A long-press on a channel found opens its actions; on a movie found it opens nothing.
        Dialog actions = AppHost.longPress(results(main), 0);
        assertEquals("Hub News", ((TextView) actions.findViewById(R.id.option_title)).getText().toString());
        actions.dismiss();
        // Back closes the search and brings back the section's title and its LiveTvTabsFragment in
        // the container.
        pressBack(main);
        assertEquals("TV Hub", main.getSupportActionBar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.Container) instanceof LiveTvTabsFragment);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.id_movie, 0);
        assertEquals(Arrays.asList("Night Chase", "Comedy Night"), search(main, "night"));
        // A movie's long-press opens no dialog, so the latest dialog is still the dismissed
        // channel one, and assertSame checks exactly that.
        assertSame(actions, AppHost.longPress(results(main), 0));
        pressBack(main);
        Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.Container);
        // The section must be shown again, not only kept in the fragment manager.
        assertTrue(section instanceof MoviesTabsFragment && section.isVisible());

        // A search closed unused leaves the section as it was: the next one picked replaces it.
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        item.expandActionView();
        item.collapseActionView();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.id_live, 0);
        // Idling runs the transaction queued by the drawer pick before the fragments are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // One fragment means the live section replaced the movies section and nothing from the
        // search was left behind.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void drawerSectionsShowTheirTabsAndRequestReportAndDisclaimerTheirDialogs() {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.id_movie, 0);
        // Transactions from the drawer are queued on the main looper; idling runs them so the new
        // tab layout is in place before its first tab is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Movies", ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(0).getText());
        drawer.performIdentifierAction(R.id.id_live, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Live TV", ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(0).getText());

        drawer.performIdentifierAction(R.id.id_request, 0);
        AlertDialog request = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) request.findViewById(R.id.chanelname)).setText("Hub Kids");
        ((EditText) request.findViewById(R.id.messagechanel)).setText("Please add it");
        request.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The request is answered on another thread and the toast follows the reply, so the test
        // waits for it before reading the text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Request received for Hub Kids: Please add it", ShadowToast.getTextOfLatestToast());

        drawer.performIdentifierAction(R.id.id_report, 0);
        // Report and Disclaimer only open dialogs, which are checked by their titles.
        assertEquals("Reporting Channel", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        drawer.performIdentifierAction(R.id.id_disclaimer, 0);
        assertEquals("Disclaimer", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Closed, the drawer is left to DrawerLayout; one made GONE no longer opens from its button.
        assertNotEquals(View.GONE, main.findViewById(R.id.nav_view).getVisibility());
    }

    @Test
    public void drawerSettingsFeedbackShareWebsiteAndChatStartTheirScreens() {
        ContentServer server = AppHost.server();
        // The share text arrives with the app-details reply and may be left over from an earlier
        // test, so it is cleared and then awaited.
        MainActivity.shareText = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> MainActivity.shareText != null);
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.id_setting, 0);
        // getNextStartedActivity removes each intent it returns, so every later check sees only
        // the launch from the item just chosen.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        drawer.performIdentifierAction(R.id.id_feedback, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The feedback button starts a chooser; the email intent sits inside it under
        // EXTRA_INTENT.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"feedback@tvhub.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        drawer.performIdentifierAction(R.id.id_share_app, 0);
        // The share text, website and chat link all carry the server's base URL, which shows they
        // came from its reply.
        assertEquals("Watch live TV and movies with TV Hub: " + server.getBaseUrl(),
                shadowOf(main).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        drawer.performIdentifierAction(R.id.id_website, 0);
        assertEquals(server.getBaseUrl(), shadowOf(main).getNextStartedActivity().getDataString());
        drawer.performIdentifierAction(R.id.id_chat, 0);
        assertEquals(server.getBaseUrl() + "chat", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineTheWebsiteAndChatItemsHaveNoLinkToOpen() throws Exception {
        AppHost.server();
        // websiteUrl and chatUrl are private static fields that an earlier test may have filled
        // from a reply, so reflection clears them first.
        for (String link : new String[]{"websiteUrl", "chatUrl"}) {
            Field field = MainActivity.class.getDeclaredField(link);
            field.setAccessible(true);
            field.set(null, null);
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils.isConnected answers false for this start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        drawer.performIdentifierAction(R.id.id_website, 0);
        drawer.performIdentifierAction(R.id.id_chat, 0);
        // Neither item started anything, since neither had a link to open.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aReportAnsweredAfterTheSearchClosedIsDropped() {
        ContentServer server = AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        search(main, "hub news");
        // Counting first makes the check below about this report alone, whatever earlier tests
        // sent.
        int sent = server.reports.size();
        AppHost.longPress(results(main), 0).findViewById(R.id.option_report).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.issue)).setText("No sound");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back right after sending closes the search before the reply can arrive;
        // executePendingTransactions removes the results fragment at once.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // Once the server has stored the report, settle runs the main looper for half a second so
        // the reply reaches the app after its search is gone.
        waitFor(() -> server.reports.size() == sent + 1);
        AppHost.settle();
        // The stored report's "report" field holds the text typed into the form.
        assertEquals("No sound", server.reports.get(sent).get("report"));
    }

    @Test
    public void aPlayerChosenInSettingsIsStoredShownAndUsedByTheNextPlay() {
        AppHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.id_setting, 0);
        // The settings screen is built from the intent the drawer item recorded, as if that intent
        // had started it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ListView) settings.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The fourth choice is picked; the asserts below show that it stores "2" and becomes the
        // summary through SettingActivity.onPreferenceChange.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();

        String key = settings.getString(R.string.key_default_player);
        // The default "-1" comes back only if nothing was stored under the key.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings).getString(key, "-1"));
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("In-app video player", ((ListPreference) fragment.findPreference(key)).getSummary());

        search(main, "hub news");
        // Playing a search result after the change opens VideoPlayActivity, so the choice is read
        // at play time rather than when the app starts.
        results(main).getChildAt(0).findViewById(R.id.rootLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        main.onBackPressed(); // closes the search: SearchResultsFragment.viewActive is static
    }

    /** The back key, as a user presses it: AppCompat collapses the expanded search first. */
    private static void pressBack(MainActivity main) {
        // Activity handles back on key up after a tracked key down, so both events are sent.
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView results(MainActivity main) {
        // Whatever fragment fills the container provides the list: the search results while a
        // search is open, otherwise the section's grid.
        return main.getSupportFragmentManager().findFragmentById(R.id.Container).getView().findViewById(R.id.recyclerView);
    }

    /** Types the text into the toolbar's search, as a user does, and returns the titles found. */
    private static List<String> search(MainActivity main, String text) {
        MenuItem item = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        item.expandActionView();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) item.getActionView()).setQuery(text, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = results(main);
        // Results come from a server reply, so the adapter appears only after it arrives.
        waitFor(() -> results.getAdapter() != null);
        assertEquals("Search", main.getSupportActionBar().getTitle());
        List<String> titles = new ArrayList<>();
        // Only children laid out on screen are read, so titles below the visible area would be
        // missing.
        for (int i = 0; i < results.getChildCount(); i++) {
            titles.add(((TextView) results.getChildAt(i).findViewById(com.oblarix.R.id.text)).getText().toString());
        }
        return titles;
    }
}
