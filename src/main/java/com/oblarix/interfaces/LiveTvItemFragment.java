/*
 * Shows the channels of one category, named by the launching intent, as a grid, and lets the
 * toolbar search replace them with server search results. Every request turns a PayloadWrapper
 * into a JSON object, adds a method name and arguments, encodes it with
 * PayloadWrapper.base64Encode and posts it as the form field data to AdConfig.dataUrl. Replies are
 * parsed into Channel2 objects with ChannelLink streams. The channels list is shared with
 * ItemTouchListener, which looks rows up by position, and the report listeners write selectedLink
 * before postChannelReport sends it.
 */
package com.oblarix.interfaces;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.oblarix.R;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.DisplayUtils;
import com.oblarix.utils.NetworkUtils;
import com.oblarix.utils.PayloadWrapper;
import com.oblarix.utils.RecyclerItemClickListener;
import com.oblarix.utils.SpaceItemDecoration;

import app.adapters.StreamAdapter;
import app.database.FavoritesDatabase;
import app.models.Channel2;
import app.models.ChannelLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTvItemFragment extends AppCompatActivity {

    public RecyclerView recyclerView;
    /**
     * A new StreamAdapter replaces this each time a list is shown, from setupAdapter or a search's
     * populateList, instead of being notified of changes.
     */
    StreamAdapter adapter;
    private ProgressBar progressBar;
    String categoryId;
    String categoryName;
    /**
     * Link name sent with a report. ReportClickListener writes "LINK 1" for a channel with at most
     * one stream, and ReportSubmitListener writes the spinner choice for a channel with more.
     */
    String selectedLink;
    /**
     * Created in onCreate; the long-press dialog and its favourite listeners use it to check, add
     * and remove favourites by channel id.
     */
    FavoritesDatabase favoritesDb;
    /**
     * Backs the grid and the position lookups in ItemTouchListener. loadChannels only appends, so
     * each reload must start from an empty list, while a search clears it itself once its reply
     * parses.
     */
    ArrayList<Channel2> channels = new ArrayList<>();
    private LinearLayout notFoundLayout;
    private LinearLayout noConnectionLayout;
    /**
     * Latest query sent by searchChannels, or null once the search view collapses; each search
     * reply compares its own keyword with it.
     */
    private String searchText;

    /**
     * Replaces the grid contents with the channels that match keyword. It runs on every change of
     * the search text.
     * A reply for an older text, or one that arrives after the search closed, is dropped.
     */
    private void searchChannels(String keyword) {
        // Recorded before posting, so a later keystroke overwrites it. For example, typing "ne"
        // then "new" leaves "new" here, and the reply for "ne" is then dropped.
        searchText = keyword;
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        Gson gson = new Gson();
        // The cast needs PayloadWrapper to serialize to a JSON object; the method name and query
        // are added to that object.
        JsonObject payload = (JsonObject) gson.toJsonTree(new PayloadWrapper());
        payload.addProperty("method_name", "search_channels");
        payload.addProperty("search_text", keyword);
        // The whole JSON text travels in the single form field data.
        String base64Payload = PayloadWrapper.base64Encode(payload.toString());
        params.put("data", base64Payload);
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // Loading ends before the staleness check, so a dropped reply still hides the
                // progress bar and shows the grid.
                LiveTvItemFragment.this.showLoading(false);
                if (!keyword.equals(searchText)) return;
                String response = new String(responseBody);
                try {
                    JSONArray channelsJson = new JSONObject(response).getJSONArray("SNAPPYTV");
                    // Cleared only after the top-level array parsed. A malformed body therefore
                    // leaves the previous results in place for populateList below.
                    channels.clear();
                    for (int i = 0; i < channelsJson.length(); i++) {
                        JSONObject channelJson = channelsJson.getJSONObject(i);
                        Channel2 channel = new Channel2();
                        channel.setId(channelJson.getString("id"));
                        channel.setTitle(channelJson.getString("channel_title"));
                        channel.setCategory(channelJson.getString("c_name"));
                        channel.setImage(channelJson.getString("channel_thumbnail"));
                        List<ChannelLink> links = new ArrayList<>();
                        // The server sends the string "null" when a channel has no streams
                        if (!channelJson.getString("stream_list").equals("null")) {
                            JSONArray streamsJson = channelJson.getJSONArray("stream_list");
                            // An empty stream array leaves both hasStreams and the stream list on
                            // the new Channel2 unset.
                            if (streamsJson.length() > 0) {
                                channel.setHasStreams(true);
                                for (int j = 0; j < streamsJson.length(); j++) {
                                    JSONObject streamJson = streamsJson.getJSONObject(j);
                                    String id = streamJson.getString("stream_id");
                                    String title = streamJson.getString("name");
                                    String url = streamJson.getString("stream_url");
                                    String token = streamJson.getString("token");
                                    String agent = streamJson.getString("agent");
                                    links.add(new ChannelLink(id, title, url, token, agent));
                                }
                                channel.setStreams(links);
                            }
                        } else {
                            channel.setHasStreams(false);
                        }
                        channels.add(channel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a parse error too, so the grid always reflects whatever channels
                // holds.
                populateList();
            }

            // Builds a fresh StreamAdapter over channels and shows the not-found layout only when
            // the adapter has no items.
            private void populateList() {
                adapter = new StreamAdapter(LiveTvItemFragment.this, channels, R.layout.row_home_channel_item);
                recyclerView.setAdapter(adapter);
                if (adapter.getItemCount() == 0) {
                    notFoundLayout.setVisibility(View.VISIBLE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                // A failed search shows the not-found layout; channels and the current adapter
                // keep their previous contents.
                LiveTvItemFragment.this.showLoading(false);
                notFoundLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                // Fires when the request begins, putting the progress bar in place of the grid and
                // the not-found layout.
                LiveTvItemFragment.this.showLoading(true);
            }
        });
    }

    /**
     * Hiding the progress bar never touches notFoundLayout, so each caller sets it afterwards.
     */
    private void showLoading(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used after a category load; with zero channels the not-found layout is shown instead of an
     * empty grid.
     */
    private void setupAdapter() {
        adapter = new StreamAdapter(this, channels, R.layout.row_home_channel_item);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the category's channels with method get_channels and cat_id from the intent, and
     * appends them to channels. onCreate and the search collapse listener both call it on an empty
     * list.
     */
    private void loadChannels() {

        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        Gson gson = new Gson();
        JsonObject payload = (JsonObject) gson.toJsonTree(new PayloadWrapper());
        payload.addProperty("method_name", "get_channels");
        payload.addProperty("cat_id", categoryId);
        String base64Payload = PayloadWrapper.base64Encode(payload.toString());
        params.put("data", base64Payload);
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                LiveTvItemFragment.this.showLoading(false);
                String response = new String(responseBody);
                try {
                    JSONArray channelsJson = new JSONObject(response).getJSONArray("SNAPPYTV");
                    for (int i = 0; i < channelsJson.length(); i++) {
                        JSONObject channelJson = channelsJson.getJSONObject(i);
                        Channel2 channel = new Channel2();
                        channel.setId(channelJson.getString("id"));
                        channel.setTitle(channelJson.getString("channel_title"));
                        channel.setCategory(channelJson.getString("c_name"));
                        channel.setImage(channelJson.getString("channel_thumbnail"));
                        // Only this path records c_type, which FavoriteAddClickListener stores as
                        // category_type.
                        channel.setCategoryType(channelJson.getString("c_type"));
                        List<ChannelLink> links = new ArrayList<>();
                        if (!channelJson.getString("stream_list").equals("null")) {
                            JSONArray streamsJson = channelJson.getJSONArray("stream_list");
                            if (streamsJson.length() > 0) {
                                channel.setHasStreams(true);
                                for (int j = 0; j < streamsJson.length(); j++) {
                                    JSONObject streamJson = streamsJson.getJSONObject(j);
                                    String id = streamJson.getString("stream_id");
                                    String title = streamJson.getString("name");
                                    String url = streamJson.getString("stream_url");
                                    String token = streamJson.getString("token");
                                    String agent = streamJson.getString("agent");
                                    links.add(new ChannelLink(id, title, url, token, agent));
                                }
                                channel.setStreams(links);
                            }
                        } else {
                            channel.setHasStreams(false);
                        }
                        channels.add(channel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setupAdapter();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                LiveTvItemFragment.this.showLoading(false);
                notFoundLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                LiveTvItemFragment.this.showLoading(true);
            }
        });

    }

    /**
     * Sends a report with method post_channel_report, the channel id, the chosen link name and the
     * user's text. The server's message is shown as a toast; a network failure shows nothing.
     */
    public void postChannelReport(String msg, Channel2 channel, String link) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        Gson gson = new Gson();
        JsonObject payload = (JsonObject) gson.toJsonTree(new PayloadWrapper());
        payload.addProperty("method_name", "post_channel_report");
        payload.addProperty("channel_id", channel.getId());
        System.out.println(link);
        payload.addProperty("report_link", link);
        payload.addProperty("report", msg);
        String base64Payload = PayloadWrapper.base64Encode(payload.toString());
        params.put("data", base64Payload);
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray replies = mainJson.getJSONArray("SNAPPYTV");
                    // Only the first reply object is read; an empty array throws and is just
                    // printed.
                    JSONObject reply = replies.getJSONObject(0);
                    String msg = reply.getString("msg");
                    Toast.makeText(LiveTvItemFragment.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live_tv);
        // The Id and name extras identify the category; if they are missing, categoryId and the
        // toolbar title stay null.
        if (getIntent() != null) {
            this.categoryId = getIntent().getStringExtra("Id");
            this.categoryName = getIntent().getStringExtra("name");
        }
        this.favoritesDb = new FavoritesDatabase(this);
        // Starts empty, so the first loadChannels fills it without duplicates.
        this.channels = new ArrayList<>();
        this.noConnectionLayout = findViewById(R.id.no_connection);
        this.notFoundLayout = findViewById(R.id.lyt_not_found);
        this.progressBar = findViewById(R.id.progressBar);
        this.recyclerView = findViewById(R.id.recyclerView);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(this.categoryName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        this.recyclerView.setHasFixedSize(true);
        // Three columns in portrait, otherwise derived from the screen
        int spanCount = 3;
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            spanCount = DisplayUtils.columnCount(this, 180.0F);
        }
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(this, R.dimen.item_offset));
        // When offline, only the no-connection layout shows and no request is made until a search
        // or a search collapse sends one.
        if (NetworkUtils.isConnected(this)) {
            this.loadChannels();
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // Registered in both cases, so long presses on any loaded row open the action dialog.
        this.recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this.recyclerView, new ItemTouchListener(this)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_livetv, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Collapsing the search goes back to the category list.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // A null searchText makes any search reply still in flight drop itself. channels
                // is cleared because loadChannels appends to it.
                searchText = null;
                channels.clear();
                loadChannels();
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; searching
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Collapsing clears the text; the collapse listener reloads the category then.
                if (!query.isEmpty()) {
                    LiveTvItemFragment.this.searchChannels(query);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
