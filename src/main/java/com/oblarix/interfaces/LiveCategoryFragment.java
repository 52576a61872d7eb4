/*
 * Shows a grid of live categories fetched from a remote endpoint. onCreateView binds the views and
 * sizes the grid, then either starts loadCategories or, with no connection, shows the
 * no-connection layout. The response handler shows the spinner in onStart, keeps only entries
 * whose c_type is live, and hands the list to setupAdapter, which chooses the empty state. The
 * list is created in onCreateView, so it exists before any response can arrive.
 */
package com.oblarix.interfaces;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.R;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.DisplayUtils;
import com.oblarix.utils.NetworkUtils;
import com.oblarix.utils.PayloadWrapper;
import com.oblarix.utils.SpaceItemDecoration;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import app.adapters.CategoryAdapter;
import app.models.Channel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCategoryFragment extends Fragment {

    /**
     * Bound in onCreateView, as are the layouts below; showLoading and setupAdapter dereference
     * them, so neither may run before the view exists.
     */
    public RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * Created fresh in onCreateView and appended to only by onSuccess, so a rebuilt view starts
     * from an empty list.
     */
    ArrayList<Channel> categories;

    private LinearLayout notFoundLayout;
    private LinearLayout noConnectionLayout;
    private ProgressBar progressBar;
    private LinearLayout adViewLayout;

    /**
     * Hiding notFoundLayout when loading starts clears any earlier empty state; the false branch
     * leaves it alone so setupAdapter or onFailure can set it.
     */
    private void showLoading(boolean value) {
        if (value) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            notFoundLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter is built over the current list on each call, and the empty state follows its
     * count: a response with no live entries gives zero items and shows notFoundLayout.
     */
    private void setupAdapter() {
        adapter = new CategoryAdapter(getActivity(), categories, R.layout.row_home_category_item);
        recyclerView.setAdapter(adapter);

        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Serializes a new PayloadWrapper to a JSON tree, adds method_name get_category, passes the
     * string through PayloadWrapper.base64Encode and posts it as the single data parameter.
     */
    private void loadCategories() {

        com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();
        RequestParams params = new RequestParams();
        PayloadWrapper payloadWrapper = new PayloadWrapper();

        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonObject content = (JsonObject) gson.toJsonTree(payloadWrapper);
        content.addProperty("method_name", "get_category");
        params.put("data", PayloadWrapper.base64Encode(content.toString()));

        httpClient.post(AdConfig.dataUrl, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                showLoading(false);

                String json = new String(responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Entries must sit in an array under SNAPPYTV; a missing key, or a missing
                    // c_type, c_id, c_name or c_image, throws JSONException.
                    JSONArray jsonArray = jsonObject.getJSONArray("SNAPPYTV");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Channel item = new Channel();
                        String contentType = object.getString("c_type");
                        // MoviesFragment sends the same request and differs only in this filter,
                        // keeping vod entries instead.
                        if (contentType.equals("live")) {

                            item.setId(object.getString("c_id"));
                            item.setName(object.getString("c_name"));
                            item.setImage(object.getString("c_image"));
                            item.setType(contentType);

                            categories.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setupAdapter();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showLoading(false);
                // A failed request shows the not-found layout; the no-connection layout is used
                // only when the check in onCreateView fails.
                notFoundLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading(true);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categoy_live, container, false);

        categories = new ArrayList<>();

        notFoundLayout = view.findViewById(R.id.lyt_not_found);
        noConnectionLayout = view.findViewById(R.id.no_connection);
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);

        adViewLayout = view.findViewById(R.id.adView);

        recyclerView.setHasFixedSize(true);
        // Portrait always gets three columns; other orientations take the count from
        // DisplayUtils.columnCount with 180.
        int numberOfColumns = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                3 : DisplayUtils.columnCount(getActivity(), 180.0F);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), numberOfColumns));
        SpaceItemDecoration decoration = new SpaceItemDecoration(requireContext(),
                R.dimen.item_offset);
        recyclerView.addItemDecoration(decoration);

        if (NetworkUtils.isConnected(getActivity())) {
            loadCategories();
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        return view;
    }

}
