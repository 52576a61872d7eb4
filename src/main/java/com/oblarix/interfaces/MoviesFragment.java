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
import com.oblarix.activities.MainActivity;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.DisplayUtils;
import com.oblarix.utils.NetworkUtils;
import com.oblarix.utils.PayloadWrapper;
import com.oblarix.utils.RecyclerItemClickListener;
import com.oblarix.utils.SpaceItemDecoration;

import g.e.c.m_2;
import g.h.a.a.q;
import app.adapters.MovieAdapter2;
import app.content.models.Channel;

import h.a.a.a.e_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoviesFragment extends  Fragment {

    public RecyclerView recyclerView;
    ArrayList<Channel> categories;
    MovieAdapter2 adapter;
    private LinearLayout notFoundLayout;
    private ProgressBar progressBar;
    private LinearLayout noConnectionLayout;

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

    private void setupAdapter() {
        adapter = new MovieAdapter2(d(), categories,R.layout.row_home_category_item);
        recyclerView.setAdapter(adapter);

        if (adapter.getItemCount() == 0) {
            notFoundLayout.setVisibility(View.VISIBLE);
        } else {
            notFoundLayout.setVisibility(View.GONE);
        }
    }

    private void loadCategories() {

        g.h.a.a.a httpClient = new g.h.a.a.a();
        q params = new q();
        PayloadWrapper payloadWrapper = new PayloadWrapper();

        g.e.c.e_2 gson = new g.e.c.e_2();
        m_2 content = (m_2) gson.b(payloadWrapper);
        content.a("method_name", "get_category");
        params.a("data", PayloadWrapper.encode(content.toString()));




        httpClient.a(AdConfig.dataUrl, params, new g.h.a.a.c() {
            @Override
            public void a(int statusCode, e_2[] headers, byte[] responseBody) {

                showLoading(false);

                String json = new String(responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("SNAPPYTV");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        Channel item = new Channel();
                        String contentType = object.getString("c_type");
                        if (contentType.equals("vod")) {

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
            public void b(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
                showLoading(false);
                notFoundLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void i() {
                super.i();
                showLoading(true);
            }
        });
    }

    @Override
    public void T() {
        super.T();

        ((MainActivity) d()).setToolbarTitle("Movies");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categoy_movies, container, false);
        System.out.println("In Movies Fragment");
        categories = new ArrayList<>();

        notFoundLayout = (LinearLayout) view.findViewById(R.id.lyt_not_found);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        noConnectionLayout = (LinearLayout) view.findViewById(R.id.no_connection);



        recyclerView.setHasFixedSize(true);
        int numberOfColumns = y().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ?
                3 : DisplayUtils.dpToPx(d(), 180.0F);
        recyclerView.setLayoutManager(new GridLayoutManager(d(), numberOfColumns));
        SpaceItemDecoration decoration = new SpaceItemDecoration(g0(),
                R.dimen.item_offset);
        recyclerView.addItemDecoration(decoration);

        if (NetworkUtils.isConnected(d())) {
            loadCategories();
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(d(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        return view;
    }

}
