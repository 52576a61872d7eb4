/*
 * Shows the movies of one category in a grid and lets the user search among them. onCreate reads
 * the category id and name from the launching intent, builds the grid and loads the category when
 * a network is present. Every server call builds a PayloadWrapper JSON object, adds a method name
 * and its arguments, base64-encodes it as the "data" field and posts it to AdConfig.dataUrl. Both
 * loaders fill the shared movieList from the reply's SNAPPYTV array and rebuild the adapter.
 * Collapsing the search view clears the list and reloads the category.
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

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.R;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.DisplayUtils;
import com.oblarix.utils.NetworkUtils;
import com.oblarix.utils.PayloadWrapper;
import com.oblarix.utils.RecyclerItemClickListener;
import com.oblarix.utils.SpaceItemDecoration;

import app.adapters.StreamListAdapter;
import app.database.FavoritesDatabase;
import app.models.Category;
import app.models.MovieLink;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as an AppCompatActivity, started with an intent carrying "Id" and "name" string extras.
 */
public class MovieItemFragment extends androidx.appcompat.app.AppCompatActivity {

    public RecyclerView recyclerView;
    StreamListAdapter adapter;
    FavoritesDatabase favoritesDb;
    /**
     * Shared with MovieItemClickListener, which indexes it by adapter position; both loaders
     * change it in place before rebuilding the adapter.
     */
    ArrayList<Category> movieList;
    String movieTitle;
    String categoryId;
    /**
     * Link name for the next report: set when the report dialog opens or when Submit is pressed,
     * then passed to reportMovie.
     */
    String selectedLink;
    private LinearLayout notFoundLayout;
    private LinearLayout noConnectionLayout;
    private ProgressBar progressBar;
    /**
     * Newest query whose reply may still be shown. It is null when no search is active, so after a
     * collapse every pending search reply fails the equals check and is dropped.
     */
    private String searchText;


    /**
     * Runs a search for the given text. The payload carries method_name "search_movies" plus the
     * text, and is sent base64-encoded as the single "data" parameter. The search view calls this
     * on every text change.
     * A reply for an older text, or one that arrives after the search closed, is dropped.
     */
    private void searchMovies(String query) {
        // Recorded before the request, so each reply can compare its own captured query with the
        // newest one.
        searchText = query;
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        com.google.gson.Gson gson = new com.google.gson.Gson();
        PayloadWrapper wrapper = new PayloadWrapper();
        // The wrapper's fields form the base of every payload; the method-specific properties are
        // added on top.
        JsonObject object = (JsonObject) gson.toJsonTree(wrapper);

        object.addProperty("method_name", "search_movies");
        object.addProperty("search_text", query);

        String json = object.toString();
        String encoded = PayloadWrapper.base64Encode(json);

        params.put("data", encoded);
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Hides the grid and the not-found layout behind the progress bar while the
                // request runs.
                showLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                showLoading(false);
                if (!query.equals(searchText)) return;
                String response = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(response);
                    // If SNAPPYTV is missing, the exception comes before clear(), so the previous
                    // results stay. A bad entry later stops the loop, but entries added before it
                    // remain.
                    JSONArray array = object.getJSONArray("SNAPPYTV");

                    movieList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Category movie = new Category();
                        movie.setId(jsonObject.getString("id"));
                        movie.setTitle(jsonObject.getString("video_title"));
                        movie.setCategory(jsonObject.getString("c_name"));
                        // Search results use video_thumbnail and set no category type, unlike
                        // loadMovies.
                        movie.setImage(jsonObject.getString("video_thumbnail"));

                        List<MovieLink> links = new ArrayList<>();
                        // A stream_list that is JSON null reads back as the string "null" and
                        // marks the movie as having no streams. An empty array skips both setters,
                        // leaving hasStreams and links at their Category defaults.
                        if (!jsonObject.getString("stream_list").equals("null")) {
                            JSONArray streamList = jsonObject.getJSONArray("stream_list");
                            if (streamList.length() > 0) {
                                movie.setHasStreams(true);
                                for (int j = 0; j < streamList.length(); j++) {
                                    JSONObject streamJson = streamList.getJSONObject(j);
                                    String streamId = streamJson.getString("vod_stream_id");
                                    String linkName = streamJson.getString("name");
                                    String streamUrl = streamJson.getString("stream_url");
                                    String token = streamJson.getString("token");
                                    String agent = streamJson.getString("agent");

                                    // Links keep server order; the report dialog lists their names
                                    // in this same order.
                                    links.add(new MovieLink(streamId, linkName, streamUrl, token, agent));
                                }
                                movie.setLinks(links);
                            }
                        } else {
                            movie.setHasStreams(false);
                        }

                        movieList.add(movie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a parse error, so the not-found layout appears when nothing was
                // added.
                refreshAdapter();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                showLoading(false);
                // A failed request shows the not-found layout, not the no-connection one.
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds a new adapter over movieList and shows the not-found layout when adapter.getItemCount() is 0.
     */
    private void refreshAdapter() {
        adapter = new StreamListAdapter(MovieItemFragment.this, movieList);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true puts the progress bar in place of the grid and also hides the not-found layout. false
     * brings the grid back but leaves the not-found layout to the caller.
     */
    private void showLoading(boolean state) {
        if (state) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as refreshAdapter; loadMovies calls this one after filling the list.
     */
    private void setupAdapter() {
        adapter = new StreamListAdapter(MovieItemFragment.this, movieList);
        recyclerView.setAdapter(adapter);
        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the category's movies to movieList without clearing it. The list starts empty in
     * onCreate, and the search-collapse handler clears it before reloading.
     */
    private void loadMovies() {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        com.google.gson.Gson gson = new com.google.gson.Gson();
        PayloadWrapper wrapper = new PayloadWrapper();
        JsonObject object = (JsonObject) gson.toJsonTree(wrapper);

        object.addProperty("method_name", "get_movies");
        object.addProperty("cat_id", categoryId);

        String json = object.toString();
        String encoded = PayloadWrapper.base64Encode(json);

        params.put("data", encoded);
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(true);
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // Unlike searchMovies, there is no searchText check: a category reply is applied
                // whenever it arrives.
                showLoading(false);
                String response = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("SNAPPYTV");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        Category movie = new Category();
                        movie.setId(jsonObject.getString("id"));
                        movie.setTitle(jsonObject.getString("video_title"));
                        movie.setCategory(jsonObject.getString("c_name"));
                        // Uses the video_thumbnail_b image and also records c_type, which
                        // FavoriteAddListener stores as category_type.
                        movie.setImage(jsonObject.getString("video_thumbnail_b"));
                        movie.setCategoryType(jsonObject.getString("c_type"));
                        List<MovieLink> links = new ArrayList<>();
                        if (!jsonObject.getString("stream_list").equals("null")) {
                            JSONArray streamList = jsonObject.getJSONArray("stream_list");
                            if (streamList.length() > 0) {
                                movie.setHasStreams(true);
                                for (int j = 0; j < streamList.length(); j++) {
                                    JSONObject streamJson = streamList.getJSONObject(j);
                                    String streamId = streamJson.getString("vod_stream_id");
                                    String linkName = streamJson.getString("name");
                                    String streamUrl = streamJson.getString("stream_url");
                                    String token = streamJson.getString("token");
                                    String agent = streamJson.getString("agent");

                                    links.add(new MovieLink(streamId, linkName, streamUrl, token, agent));
                                }
                                movie.setLinks(links);
                            }
                        } else {
                            movie.setHasStreams(false);
                        }
                        // Same parsing as in searchMovies: a "null" stream_list means no streams,
                        // and an empty array leaves the defaults.
                        movieList.add(movie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so an empty or broken reply shows the not-found
                // layout.
                setupAdapter();
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                showLoading(false);
                notFoundLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends a user's report for one movie. On success, the "msg" of the first SNAPPYTV entry is
     * shown as a toast. A failed request shows nothing.
     */
    public void reportMovie(String issue, Category movie, String link) {
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();

        com.google.gson.Gson gson = new com.google.gson.Gson();
        PayloadWrapper wrapper = new PayloadWrapper();
        JsonObject object = (JsonObject) gson.toJsonTree(wrapper);

        object.addProperty("method_name", "post_channel_report");
        object.addProperty("video_id", movie.getId());
        System.out.println(link);
        object.addProperty("report_link", link);
        object.addProperty("report", issue);

        String json = object.toString();
        String encoded = PayloadWrapper.base64Encode(json);

        params.put("data", encoded);
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.getJSONArray("SNAPPYTV");
                    // An empty SNAPPYTV array throws here and is only logged, so no toast appears.
                    JSONObject jsonObject = array.getJSONObject(0);
                    String msg = jsonObject.getString("msg");
                    Toast.makeText(MovieItemFragment.this, msg, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_movies);

        // Either extra may be absent, leaving categoryId or movieTitle null.
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("Id");
            movieTitle = getIntent().getStringExtra("name");
        }

        // The store and the list must exist before loadMovies and before the long-press listener
        // is attached, since both use them.
        favoritesDb = new FavoritesDatabase(this);
        movieList = new ArrayList<>();

        notFoundLayout = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        noConnectionLayout = findViewById(R.id.no_connection);
        recyclerView = findViewById(R.id.recyclerView);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        toolbar.setTitle(movieTitle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView.setHasFixedSize(true);

        // Portrait always uses three columns; other orientations take the count from
        // DisplayUtils.columnCount.
        int spanCount;
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //code for portrait mode
            spanCount = 3;
        } else {
            spanCount = DisplayUtils.columnCount(this, 180.0F);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Offline, only the no-connection layout is shown and no request is made; nothing here
        // retries later.
        if (NetworkUtils.isConnected(this)) {
            loadMovies();
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Grid touches go to MovieItemClickListener, which reads movieList and favoritesDb from
        // this activity.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerView, new MovieItemClickListener(this)));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_livetv, menu);

        MenuItem searchViewItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchViewItem.getActionView();

        // Expanding the search view changes nothing; collapsing drops pending search replies and
        // reloads the category.
        androidx.core.view.MenuItemCompat.setOnActionExpandListener(searchViewItem, new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchText = null;
                // Clearing first matters because loadMovies appends to movieList instead of
                // replacing it.
                movieList.clear();
                loadMovies();
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each text change starts a new search. Returning false leaves the search view's
            // default handling in place. Submitting does nothing extra.
            // Empty text is not searched: the search view empties itself when it collapses, and
            // that search would replace the category the collapse reloads.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.isEmpty()) {
                    searchMovies(newText);
                }
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toolbar's up arrow acts as the back button; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
