/*
 * Main screen with a navigation drawer, a fragment container and a search action. onCreate sets up
 * the SDKs, the toolbar and the drawer, shows the live TV tabs, and calls loadAppDetails when a
 * network is available. loadAppDetails posts a base64-wrapped JSON request and copies the reply
 * into static ad settings of AdConfig, InterstitialAdRotator and InterstitialAdFallback, and into
 * this class's static update, share, website and chat strings. It then runs checkForUpdate and the
 * g.g.a.a step. Drawer items switch sections through showFragment or open dialogs and intents,
 * while search text stacks result fragments over the current section. onBackPressed unwinds these
 * in order: drawer, then search, then exit or a return to live tabs, depending on exitOnBack.
 */
package com.oblarix.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.oblarix.R;
import com.oblarix.interfaces.LiveTvTabsFragment;
import com.oblarix.interfaces.MoviesTabsFragment;
import com.oblarix.interfaces.SearchResultsFragment;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.InterstitialAdFallback;
import com.oblarix.utils.InterstitialAdRotator;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import app.adapters.ChannelAdapter2;
import app.adapters.StreamListAdapter;
import app.database.FavoritesDatabase;
import app.models.Category;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    TextView navName, navEmail;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    int selectedMenuId;
    /**
     * Starts as an empty string, while updateLink, appVersion, shareText, websiteUrl and chatUrl
     * stay null until a get_details reply is parsed.
     */
    public static String updateDescription = "";
    public static String updateLink;
    public static String appVersion;
    /**
     * Static so other classes can reach the ad container. It is set in onCreate and hidden by
     * hideMainViews.
     */
    public static LinearLayout adViewContainer;
    public static String shareText;
    private static String websiteUrl;
    private static String chatUrl;
    private ChannelAdapter2 searchAdapter;

    /**
     * The latest results fragment created by onQueryTextChange. onBackPressed removes it.
     */
    SearchResultsFragment searchFragment;

    private FragmentManager fragmentManager;
    private ArrayList<Category> categories;

    /**
     * Set by showFragment. When it is true, a back press outside the drawer and search finishes
     * the activity.
     */
    boolean exitOnBack;
    private RecyclerView searchRecyclerView;
    private Dialog searchDialog;
    /**
     * Holds the most recently created instance and is assigned early in onCreate.
     */
    public static Activity currentActivity;

    /**
     * Builds the request by converting a PayloadWrapper to a Gson tree and adding the method name
     * and the two user fields. The JSON text is base64-encoded into the data parameter and posted
     * to AdConfig.dataUrl. The cast assumes PayloadWrapper serializes to a JSON object.
     */
    private void sendChannelRequest(String message, String channelName) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params;
        params = new RequestParams();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.oblarix.utils.PayloadWrapper payloadWrapper = new com.oblarix.utils.PayloadWrapper();
        JsonObject methodDetails = (JsonObject) gson.toJsonTree(payloadWrapper);
        methodDetails.addProperty("method_name", "post_request");
        methodDetails.addProperty("channel_req_name", channelName);
        methodDetails.addProperty("channel_req_mes", message);
        params.put("data", com.oblarix.utils.PayloadWrapper.base64Encode(methodDetails.toString()));
        client.post(com.oblarix.utils.AdConfig.dataUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
                String returnString = new String(response);
                try {
                    JSONObject json = new JSONObject(returnString);
                    // This reply carries SNAPPYTV as an array, and the toast shows the msg field
                    // of its first element. A malformed reply is only printed, and no toast
                    // appears.
                    String message = json.getJSONArray("SNAPPYTV").getJSONObject(0).getString("msg");
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable throwable) {
                Toast.makeText(MainActivity.this, "Request not sent, please try again", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
                super.onStart();

            }
        });
    }

    /**
     * Uses the same request envelope as sendChannelRequest with method_name get_details. Here the
     * reply's SNAPPYTV value is read as an object, not an array.
     */
    private void loadAppDetails() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params;
        params = new RequestParams();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.oblarix.utils.PayloadWrapper payloadWrapper = new com.oblarix.utils.PayloadWrapper();
        JsonObject methodDetails = (JsonObject) gson.toJsonTree(payloadWrapper);
        methodDetails.addProperty("method_name", "get_details");

        params.put("data", com.oblarix.utils.PayloadWrapper.base64Encode(methodDetails.toString()));
        client.post(com.oblarix.utils.AdConfig.dataUrl, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
                String returnString = new String(response);
                try {
                    JSONObject json = new JSONObject(returnString);
                    JSONObject obj = json.getJSONObject("SNAPPYTV");
                    // Each getter throws JSONException when its key is missing or has the wrong
                    // type. The fields assigned before that point keep their new values, later
                    // ones keep their old values, and the update check and g.g.a.a step are
                    // skipped.
                    AdConfig.admobEnabled = obj.getBoolean("interstital_ad");
                    AdConfig.interstitialEnabled = obj.getBoolean("interstital_ad_cat");
                    InterstitialAdRotator.adColonyEnabled = obj.getBoolean("interstital_adincube_ad");
                    InterstitialAdRotator.appLovinEnabled = obj.getBoolean("interstital_applovin_ad");
                    InterstitialAdRotator.startAppEnabled = obj.getBoolean("interstital_flurry_ad");

                    InterstitialAdRotator.adMobEnabled = obj.getBoolean("interstital_combine_ad");

                    InterstitialAdRotator.startAppInterval = obj.getInt("interstital_flurry_ad_click");
                    InterstitialAdRotator.appLovinInterval = obj.getInt("interstital_applovin_ad_click");
                    InterstitialAdRotator.adColonyInterval = obj.getInt("interstital_adincube_ad_click");

                    // The same keys feed both the rotator and the fallback, so the two always
                    // receive identical flags and intervals. interstital_flurry_ad sets
                    // startAppEnabled on the rotator and flurryEnabled on the fallback.
                    InterstitialAdFallback.adColonyEnabled = obj.getBoolean("interstital_adincube_ad");
                    InterstitialAdFallback.appLovinEnabled = obj.getBoolean("interstital_applovin_ad");
                    InterstitialAdFallback.flurryEnabled = obj.getBoolean("interstital_flurry_ad");
                    InterstitialAdFallback.adMobEnabled = obj.getBoolean("interstital_combine_ad");
                    InterstitialAdFallback.flurryInterval = obj.getInt("interstital_flurry_ad_click");
                    InterstitialAdFallback.appLovinInterval = obj.getInt("interstital_applovin_ad_click");
                    InterstitialAdFallback.adColonyInterval = obj.getInt("interstital_adincube_ad_click");


                    AdConfig.admobUnitId = obj.getString("interstital_ad_id");
                    AdConfig.interstitialUnitId = obj.getString("interstital_ad_id_cat");
                    InterstitialAdRotator.adInterval = obj.getInt("interstital_combine_ad_click");
                    InterstitialAdFallback.adInterval = obj.getInt("interstital_combine_ad_click");

                    updateLink = obj.getString("update_app_link");
                    appVersion = obj.getString("app_version");
                    updateDescription = obj.getString("update_app_decs");
                    shareText = obj.getString("app_share");
                    websiteUrl = obj.getString("app_website");
                    chatUrl = obj.getString("app_chat");

                    System.out.println("Update app " + appVersion + "  " + updateLink);

                    AdConfig.publisherId = obj.getString("publisher_id");
                    AdConfig.admobInterval = obj.getInt("interstital_ad_click");
                    AdConfig.adInterval = obj.getInt("interstital_ad_cat_click");
                    // Runs only after appVersion and updateLink have been assigned above. A
                    // missing package is only printed.
                    try {
                        checkForUpdate();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Built after publisherId is read, because that id is passed into it.
                    g.g.a.a consentHandler = new g.g.a.a()
                            .a(MainActivity.this)
                            .a(getString(R.string.privacy_url))
                            .a(new String[]{AdConfig.publisherId});

                    consentHandler.a();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On failure every static setting keeps its earlier value, and neither the update
            // check nor the g.g.a.a step runs.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable throwable) {

            }
        });
    }

    /**
     * Replaces the current section. popBackStack is asynchronous, so the count in the loop
     * condition stays fixed, and one pop is queued for each existing entry. Every section and
     * search fragment shown here was added in a back-stack transaction, so those pops remove them
     * from the container. The new fragment is then added with its title as both tag and back-stack
     * name.
     */
    public void showFragment(Fragment fragment, String title,
                             FragmentManager fragmentManager, boolean closeOnBack) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.add(R.id.Container, fragment, title);
        fragmentTransaction.addToBackStack(title);
        fragmentTransaction.commit();
        updateTitle(title);
        exitOnBack = closeOnBack;
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Closes the drawer and hides the shared ad container. It is called when a section, dialog or
     * search takes the screen.
     */
    public void hideMainViews(boolean hideNav) {
        drawerLayout.closeDrawer(navigationView);
        adViewContainer.setVisibility(View.GONE);
    }

    /**
     * Each item sets selectedMenuId and then acts. Some items open a section through showFragment,
     * some show a dialog, and some start an intent. The drawer is closed after the switch, and
     * returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.id_feedback:
                selectedMenuId = 8;
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Experience Feedback");
                builder.setMessage("Your feedback is very valuable for us, as it helps us to make TV Hub better and better so that you get the best experience possible. Please use the button below to send us an email at: feedback@tvhub.example with you comments.").setCancelable(
                        false).setPositiveButton("EMAIL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@tvhub.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "TV Hub App Feedback");
                        startActivity(Intent.createChooser(emailIntent, "Pick a Share method"));
                    }
                }).setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
                hideMainViews(false);
                break;
            // Passing false as closeOnBack means a back press here returns to live tabs instead of
            // exiting.
            case R.id.id_movie:
                selectedMenuId = 2;
                showFragment(new MoviesTabsFragment(), getString(R.string.app_name),
                        fragmentManager, false);
                hideMainViews(true);
                break;
            case R.id.id_chat:
                selectedMenuId = 7;
                // chatUrl is null until app details load, so this item does nothing before then
                // apart from closing the drawer.
                if (chatUrl == null) break;
                Intent chatIntent = new Intent(Intent.ACTION_VIEW);
                chatIntent.setData(Uri.parse(chatUrl));
                startActivity(chatIntent);
                break;

            case R.id.id_live:
                selectedMenuId = 1;
                // Live tabs is the home section, so closeOnBack is true and a back press from here
                // finishes the activity.
                showFragment(new LiveTvTabsFragment(), getString(R.string.app_name),
                        fragmentManager, true);
                hideMainViews(true);
                break;
            case R.id.id_request:
                selectedMenuId = 3;
                AlertDialog.Builder requestBuilder = new AlertDialog.Builder(this);
                requestBuilder.setTitle("Request Channel");

                // The two fields are read only when Submit is clicked. The message goes first and
                // the channel name second, matching sendChannelRequest's parameters.
                final View view = View.inflate(this, R.layout.requestfrab, null);
                requestBuilder.setView(view);
                final EditText channelName = view.findViewById(R.id.chanelname);
                final EditText message = view.findViewById(R.id.messagechanel);
                requestBuilder.setPositiveButton("Submit ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        sendChannelRequest(message.getText().toString(), channelName.getText().toString());

                    }
                });
                requestBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

                requestBuilder.show();
                hideMainViews(false);
                break;
            case R.id.id_report:
                selectedMenuId = 4;
                new AlertDialog.Builder(this)
                        .setPositiveButton("ok", null)
                        .setTitle("Reporting Channel")
                        .setMessage(
                                "In order to report a channel that is not streaming properly, long press on particular channel icon.")
                        .show();
                hideMainViews(false);
                break;
            case R.id.id_setting:
                selectedMenuId = 5;
                startActivity(new Intent(getApplicationContext(), SettingActivity.class));
                break;

            case R.id.id_disclaimer:
                selectedMenuId = 6;
                new AlertDialog.Builder(this)
                        .setPositiveButton("ok", null)
                        .setTitle("Disclaimer")
                        .setMessage(
                                "This application only contains 3rd party links Which are freely available on the World Wide Web. We are not affiliated in any way with the broadcasting channels not responsible for their content. All content is copyright of the respective owners.")
                        .show();
                hideMainViews(false);
                break;


            case R.id.id_share_app:
                selectedMenuId = 9;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // shareText is null if app details have not loaded, and the share intent is still
                // sent.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                hideMainViews(true);
                break;

            case R.id.id_website:
                selectedMenuId = 10;
                if (websiteUrl == null) break;
                Intent websiteIntent = new Intent(Intent.ACTION_VIEW);
                websiteIntent.setData(Uri.parse(websiteUrl));
                startActivity(websiteIntent);
                break;
        }
        // Looks up the same drawer held in drawerLayout, so every item ends with the drawer
        // closed, including the ones that break early.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so inflated views use the default font set up by CalligraphyConfig in
        // MyApplication.
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(newBase));
    }

    public void updateTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Any difference between the installed versionName and the server's app_version opens
     * UpdateActivity, not only a newer server version. The comparison ignores case, so 1.0A
     * matches 1.0a.
     */
    public void checkForUpdate() throws PackageManager.NameNotFoundException {
        System.out.println("UPDATE VER " + appVersion);

        String version = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        System.out.println(version + appVersion + updateLink);
        if (!version.equalsIgnoreCase(appVersion)) {
            Intent intent = new Intent(this, UpdateActivity.class);
            startActivity(intent);
        }


    }

    @Override
    public void onBackPressed() {
        if (this.drawerLayout.isDrawerOpen(Gravity.START)) {
            this.drawerLayout.closeDrawer(Gravity.START);
        } else {
            // SearchResultsFragment.viewActive is a static flag, and clearing it first makes a
            // second back press fall through to the section logic.
            if (SearchResultsFragment.viewActive) {
                SearchResultsFragment.viewActive = false;
                FragmentManager manager;

                manager = getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction fragmentTransaction = manager
                        .beginTransaction();
                fragmentTransaction.remove(searchFragment);
                fragmentTransaction.commit();
                // Popping the entries named with the search title also undoes their hide of the
                // section below, so that section is shown again under the app name.
                manager.popBackStack(getString(R.string.menu_search), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                updateTitle(getString(R.string.app_name));

            } else {
                // From a section shown with false, such as movies, a back press reopens live tabs,
                // which sets exitOnBack back to true. A second back press then finishes the
                // activity.
                if (exitOnBack) {
                    finish();
                } else {

                    showFragment(new LiveTvTabsFragment(), getString(R.string.app_name),
                            fragmentManager, true);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collection is enabled before custom keys are set so the keys go with later crash
        // reports.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // You can also specify keys with different types
        crashlytics.setCustomKey("bool_key", true);
        crashlytics.setCustomKey("double_key", 42.0);
        crashlytics.setCustomKey("float_key", 42.0f);
        crashlytics.setCustomKey("int_key", 42);
        crashlytics.setCustomKey("long_key", 42L);
        crashlytics.setCustomKey("str_key", "42");
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();


        StartAppSDK.setUserConsent(this,
                "pas",
                System.currentTimeMillis(),
                true);

        com.adcolony.sdk.f_2 adColonyOptions = new com.adcolony.sdk.f_2();
        adColonyOptions.b("1");
        adColonyOptions.b(true);
        adColonyOptions.a(true);

        com.adcolony.sdk.AdColony.configure(this, adColonyOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");


        currentActivity = this;
        // The layout must be set before the findViewById calls that follow.
        setContentView(R.layout.activity_main);
        AppLovinSdk.initializeSdk(this);
        com.oblarix.utils.RtlUtils.applyRtlLayout(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adViewContainer = findViewById(R.id.adView);
        // Assigned before any showFragment call, which uses this field.
        fragmentManager = getSupportFragmentManager();
        MyApplication.getInstance();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        new StreamListAdapter(getApplicationContext(), categories);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);

        toggle.syncState();

        // Handle view_nav_header
        navName = findViewById(R.id.nav_name);
        navEmail = findViewById(R.id.nav_email);
        categories = new ArrayList<Category>();
        // The first section is live tabs, so a back press right after launch finishes the
        // activity.
        showFragment(new LiveTvTabsFragment(), getString(R.string.app_name), fragmentManager, true);

        // Without a connection no details are requested, so the ad, update, share, website and
        // chat statics keep their defaults for this session.
        if (com.oblarix.utils.NetworkUtils.isConnected(this)) {
            loadAppDetails();
        }

        // The dialog and its recycler view are built once here with an empty ChannelAdapter2.
        searchDialog = new Dialog(this);
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.dialog_search);
        searchRecyclerView = searchDialog.findViewById(R.id.search_recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        searchRecyclerView.setLayoutManager(mLayoutManager);
        searchAdapter = new ChannelAdapter2(getApplicationContext());
        searchRecyclerView.setAdapter(searchAdapter);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Returning true from both callbacks lets the search action expand and collapse normally.
        androidx.core.view.MenuItemCompat.setOnActionExpandListener(searchItem,
                new androidx.core.view.MenuItemCompat.OnActionExpandListener() {

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // The back key collapses the search first: an open search closes as on back;
                        // an unused one leaves the section shown as it was.
                        if (SearchResultsFragment.viewActive) {
                            onBackPressed();
                        }
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                });

        // Set up the listener for when the user clicks the "search" button on the keyboard
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Expanding and collapsing empty the text: no search for that.
                if (query.isEmpty()) {
                    return false;
                }
                hideMainViews(false);
                String title = getString(R.string.menu_search);
                Bundle bundle = new Bundle();
                bundle.putString("search", query);
                // Passes 2 when the favourites type is Movie and 1 otherwise, the same numbers the
                // drawer uses for movies and live.
                bundle.putInt("currentFrag", FavoritesDatabase.favouriteType.equals("Movie") ? 2 : 1);
                searchFragment = new SearchResultsFragment();
                searchFragment.setArguments(bundle);

                androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                // Hides whatever fragment was added last to the container, which can be an earlier
                // results fragment. Each text change therefore stacks another hidden layer and
                // another back-stack entry named with the search title.
                ft.hide(fragmentManager.findFragmentById(R.id.Container));
                ft.add(R.id.Container, searchFragment, title);
                ft.addToBackStack(title);
                ft.commit();
                updateTitle(title);
                searchView.clearFocus();
                // Returning false lets SearchView carry out its own default handling as well.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume moves focus to view_fake, so focus does not start on another view.
        View view = findViewById(R.id.view_fake);
        view.requestFocus();
    }
}
