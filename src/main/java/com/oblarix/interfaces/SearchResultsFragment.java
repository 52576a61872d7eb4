/*
 * Shows search results for either channels or movies in a grid. onCreateView reads the search text
 * and a mode number from the arguments, sets up the grid and, when online, posts one search
 * request. The response handler parses the returned JSON into channelList or vodList and installs
 * a fresh adapter. Loading, empty and offline states are shown by toggling the progress bar, the
 * not-found layout and the offline layout. In channel mode a long press opens the favourite and
 * report menu, whose listeners reach into this fragment's package-private fields and call
 * sendChannelReport.
 */
package com.oblarix.interfaces;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import app.adapters.StreamListAdapter;
import app.database.FavoritesDatabase;
import app.models.Category;
import app.models.Channel2;
import app.models.ChannelLink;
import app.models.MovieLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultsFragment extends Fragment
{
    public RecyclerView recyclerView;
    /**
     * Static, so one value is shared by every instance of this fragment; it is set to true each
     * time a view is created.
     */
    public static boolean viewActive;
    StreamAdapter channelAdapter;
    StreamListAdapter vodAdapter;
    FavoritesDatabase favouriteDb;
    /**
     * selectedLink is written by the report dialogs and passed on when a report is sent;
     * searchText comes from the search argument.
     */
    String selectedLink, searchText;
    /**
     * 1 selects the channel search plus the long-press menu and 2 the movie search. Any other
     * value, including the 0 that results when arguments or the key are missing, sends no request.
     */
    int currentFrag;
    private ProgressBar progressBar;
    private LinearLayout searchNotFoundLayout, noConnectionLayout;
    /**
     * Filled by the response handlers and handed to the adapters; HomeChannelClickListener indexes
     * channelList by adapter position.
     */
    ArrayList<Channel2> channelList;
    ArrayList<Category> vodList;
    public SearchResultsFragment() {}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        viewActive = true;
        View rootView = inflater.inflate(R.layout.fragment_favourite, container, false);
        if (getArguments() != null)
        {
            searchText = getArguments().getString("search");
            currentFrag = getArguments().getInt("currentFrag");
        }
        // The lists are recreated on each view creation, so results never carry over from an
        // earlier view of this fragment.
        channelList = new ArrayList<>();
        vodList = new ArrayList<>();
        // A new favourites store per view; the long-press listeners reach it through this
        // package-private field.
        favouriteDb = new FavoritesDatabase(getContext());
        searchNotFoundLayout = rootView.findViewById(R.id.search_not_found);
        progressBar = rootView.findViewById(R.id.progressBar);
        noConnectionLayout = rootView.findViewById(R.id.no_connection);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Portrait always uses three columns; any other orientation takes the count from
        // DisplayUtils.columnCount with 180.0F.
        int columns;
        Configuration configuration = getResources().getConfiguration();
        if ( configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            columns = 3;
        else
            columns = DisplayUtils.columnCount(getContext(), 180.0F);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(requireContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // Without a connection no request is made, and the offline layout replaces the progress
        // bar.
        if (NetworkUtils.isConnected(getActivity()))
        {
            if ( currentFrag == 1)
            {
                searchChannels();
            }
            if ( currentFrag == 2)
            {
                searchMovies();
            }
        }
        else
        {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // The long-press dialog is for channels only.
        if ( currentFrag == 1)
        {
            // Added once per view creation; the listener gets this fragment so it can reach
            // channelList, favouriteDb and sendChannelReport.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new HomeChannelClickListener(this)));
        }
        return rootView;
    }
    /*
     * Show or hide loading
     * */
    private void setLoading(boolean isLoading)
    {
        // Starting to load hides the not-found layout, but finishing does not bring it back;
        // showChannels, showVods or the failure handlers decide that afterwards.
        if (isLoading)
        {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            searchNotFoundLayout.setVisibility(View.GONE);
        } else
        {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    /*
     * Show channels
     * */
    private void showChannels()
    {
        // A new adapter is built on every call over the shared channelList.
        channelAdapter = new StreamAdapter(getActivity(), channelList, R.layout.row_home_channel_item);
        recyclerView.setAdapter(channelAdapter);
        // An empty list shows the not-found layout, whether the search matched nothing or parsing
        // failed before the first item.
        if (channelAdapter.getItemCount() == 0 )
        {
            searchNotFoundLayout.setVisibility(View.VISIBLE);
        } else
        {
            searchNotFoundLayout.setVisibility(View.GONE);
        }
    }
    /*
     * Show vods
     * */
    private void showVods()
    {
        vodAdapter = new StreamListAdapter(getActivity(), vodList);
        System.out.println(vodList.size());
        recyclerView.setAdapter(vodAdapter);
        vodAdapter.notifyDataSetChanged();
        System.out.println(vodAdapter.getItemCount());
        // Same empty-result rule as for channels, applied to vodList.
        if (vodAdapter.getItemCount() == 0 )
        {
            searchNotFoundLayout.setVisibility(View.VISIBLE);
        } else
        {
            searchNotFoundLayout.setVisibility(View.GONE);
        }
    }
    /*
     * Search channel request
     * */
    private void searchChannels()
    {
        // Request body: a PayloadWrapper turned into a JSON object by Gson, extended with
        // method_name and search_text, passed through PayloadWrapper.base64Encode and sent as the
        // single data form field to AdConfig.dataUrl.
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        Gson gson = new Gson();
        JsonObject postData = (JsonObject) gson.toJsonTree(new PayloadWrapper());
        postData.addProperty("method_name", "search_channels");
        postData.addProperty("search_text", searchText);
        params.put("data", PayloadWrapper.base64Encode(postData.toString()));
        // The client calls back asynchronously; onStart shows the progress bar before any response
        // arrives.
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                setLoading(true);
            }
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                setLoading(false);
                // Decoded with the platform's default charset.
                String response = new String( responseBody);
                try
                {
                    JSONObject mainJson = new JSONObject(response);
                    // Results sit in one array under a fixed top-level key, and each element
                    // becomes one Channel2.
                    JSONArray mainArray = mainJson.getJSONArray("SNAPPYTV");
                    JSONObject objJson;
                    for (int i = 0; i < mainArray.length(); i++)
                    {
                        objJson = mainArray.getJSONObject(i);
                        Channel2 objItem = new Channel2();
                        // getString throws if a field is missing, which jumps to the catch and
                        // skips the rest of the array.
                        objItem.setId(objJson.getString("id"));
                        objItem.setTitle(objJson.getString("channel_title"));
                        objItem.setCategory(objJson.getString("c_name"));
                        objItem.setImage(objJson.getString("channel_thumbnail"));
                        List<ChannelLink> streams = new ArrayList<>();
                        // stream_list is either a JSON null, which getString reads as the text
                        // null, or an array. Example: null sets hasStreams false; an empty array
                        // sets neither hasStreams nor streams; two entries set hasStreams true and
                        // two ChannelLink objects in server order.
                        if ((!objJson.getString("stream_list").equals("null")))
                        {
                            JSONArray streamArray = objJson.getJSONArray("stream_list");
                            if (streamArray.length() > 0)
                            {
                                objItem.setHasStreams(true);
                                for (int j = 0; j < streamArray.length(); j++)
                                {
                                    JSONObject json = streamArray.getJSONObject(j);
                                    String id = json.getString("stream_id");
                                    String title = json.getString("name");
                                    String streamUrl = json.getString("stream_url");
                                    String token = json.getString("token");
                                    String agent = json.getString("agent");
                                    streams.add(new ChannelLink(id, title, streamUrl, token, agent));
                                }
                                objItem.setStreams(streams);
                            }
                        }
                        else
                        {
                            objItem.setHasStreams(false);
                        }
                        // Items are appended, so the grid follows the server's order.
                        channelList.add(objItem);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so whatever was parsed before the error is still
                // shown.
                showChannels();
            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error)
            {
                // On failure the grid stays visible but empty, and the not-found layout is shown
                // rather than the offline one.
                setLoading(false);
                searchNotFoundLayout.setVisibility(View.VISIBLE);
            }
        });

    }
    /*
     * Search vods request
     * */
    private void searchMovies()
    {
        System.out.println("Movies search");
        // Same request and parse pattern as searchChannels, with method_name search_movies;
        // results fill vodList as Category items holding MovieLink streams.
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        Gson gson = new Gson();
        JsonObject postData = (JsonObject) gson.toJsonTree(new PayloadWrapper());
        postData.addProperty("method_name", "search_movies");
        postData.addProperty("search_text", searchText);
        params.put("data", PayloadWrapper.base64Encode(postData.toString()));
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler()
        {
            @Override
            public void onStart() {
                super.onStart();
                setLoading(true);
            }
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody)
            {
                setLoading(false);
                String response = new String(responseBody);
                try {
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray mainArray = mainJson.getJSONArray("SNAPPYTV");
                    JSONObject objJson;

                    for (int i = 0; i < mainArray.length(); i++)
                    {
                        objJson = mainArray.getJSONObject(i);
                        Category itemInfo = new Category();
                        itemInfo.setId(objJson.getString("id"));
                        // Movie entries use video_title and video_thumbnail where channel entries
                        // use channel_title and channel_thumbnail.
                        itemInfo.setTitle(objJson.getString("video_title"));
                        itemInfo.setCategory(objJson.getString("c_name"));
                        itemInfo.setImage(objJson.getString("video_thumbnail"));
                        List<MovieLink> streams = new ArrayList<>();
                        if (!(objJson.getString("stream_list").equals("null")))
                        {

                            JSONArray streamArray = objJson.getJSONArray("stream_list");
                            if (streamArray.length() > 0)
                            {
                                itemInfo.setHasStreams(true);
                                for (int j = 0; j < streamArray.length(); j++)
                                {
                                    JSONObject streamJson = streamArray.getJSONObject(j);
                                    // Movie streams carry their id as vod_stream_id, not
                                    // stream_id.
                                    String id = streamJson.getString("vod_stream_id");
                                    String title = streamJson.getString("name");
                                    String streamUrl = streamJson.getString("stream_url");
                                    String token = streamJson.getString("token");
                                    String agent = streamJson.getString("agent");
                                    streams.add(new MovieLink(id, title, streamUrl, token, agent));
                                }
                                itemInfo.setLinks(streams);
                            }
                        }
                        else
                        {
                            itemInfo.setHasStreams(false);
                        }
                        vodList.add(itemInfo);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so a partial vodList is shown.
                showVods();
            }
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error)
            {
                setLoading(false);
                searchNotFoundLayout.setVisibility(View.VISIBLE);
            }
        });

    }
    /*
     * Send channel report
     * */
    public void sendChannelReport(String report, Channel2 channel, String selectedLink)
    {
        // Posts channel_id, report_link and the report text with the same payload scheme as the
        // searches; the reply's first array element carries a msg shown as a toast.
        com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        Gson gson = new Gson();
        JsonObject postData = (JsonObject) gson.toJsonTree(new PayloadWrapper());
        postData.addProperty("method_name", "post_channel_report");
        postData.addProperty("channel_id", channel.getId());
        System.out.println(selectedLink);
        postData.addProperty("report_link", selectedLink);
        postData.addProperty("report", report);
        params.put("data", PayloadWrapper.base64Encode(postData.toString()));
        client.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody)
            {
                String response = new String(responseBody);
                try
                {
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray mainArray = mainJson.getJSONArray("SNAPPYTV");
                    // Only the first element is read; an empty array throws JSONException and no
                    // toast appears.
                    JSONObject reply = mainArray.getJSONObject(0);
                    String msg = reply.getString("msg");
                    // The reply can arrive after the fragment has been detached; without an
                    // activity there is no context for the toast, so it is skipped.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(), msg,Toast.LENGTH_SHORT).show();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            // A failed report is silent: no toast and no state change.
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error)
            {

            }
        });
    }
}
