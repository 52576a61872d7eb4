/*
 * Shows the user's favourite movies, held as Category items, from the favourites database in a
 * grid, reloading them each time the fragment resumes. A long press on a tile highlights it and
 * opens an action dialog that offers removal or a report. The inner listeners reach the fragment's
 * state through MovieItemListener.fragment rather than the outer-instance reference. Removal
 * deletes the movie from the database and redraws the reloaded list through refreshList. Reporting
 * lets the user pick a link name, which is stored in selectedLink and passed to sendReport.
 * sendReport posts a base64-encoded JSON payload and toasts the reply, showing the empty view if
 * the request fails.
 */
package com.oblarix.interfaces;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oblarix.R;
import com.oblarix.utils.AdConfig;
import com.oblarix.utils.DisplayUtils;
import com.oblarix.utils.PayloadWrapper;
import com.oblarix.utils.RecyclerItemClickListener;
import com.oblarix.utils.SpaceItemDecoration;

import app.adapters.MovieAdapter;
import app.database.FavoritesDatabase;
import app.models.Category;
import app.models.MovieLink;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieFavouriteFragment extends Fragment {

    public RecyclerView recyclerView;
    MovieAdapter adapter;
    /**
     * Replaced wholesale by onResume and by removal, then handed to the adapter by refreshList;
     * long presses index it by adapter position, so it must match the adapter's items.
     */
    ArrayList<Category> movies;
    /**
     * Link name for the next report: "LINK 1" when the spinner is hidden, or the spinner's choice
     * on submit; it keeps its last value between reports.
     */
    String selectedLink;
    /**
     * Per instance, created in onCreateView, and used by onResume and by the remove listener.
     */
    FavoritesDatabase database;
    private LinearLayout emptyView;


    // Hands the favourites to the adapter and shows the empty view when nothing is left
    final void refreshList(){
        // setVideos must receive the new list before notifyDataSetChanged, or the grid redraws old
        // items.
        adapter.setVideos(movies);
        adapter.notifyDataSetChanged();
        // With movies loaded the empty view follows the adapter's count, e.g. 4 favourites and 4
        // items hide it; an empty list shows it at once.
        if (movies.size() > 0) {
            if (adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        else emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has built database and adapter; reloading here reflects
        // favourites changed elsewhere.
        movies = database.getFavouriteMovies();
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_favourite, container, false);

        database = new FavoritesDatabase(getActivity());
        // Starts empty; the adapter is built without a list and receives movies only through
        // refreshList.
        movies = new ArrayList<>();
        emptyView = rootView.findViewById(R.id.not_found_movies);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(requireContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new MovieAdapter(getContext(), R.layout.row_home_channel_item);
        recyclerView.setAdapter(adapter);
        int spanCount;
        Configuration config = getResources().getConfiguration();
        // Three columns in portrait, otherwise derived from a width of 180
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 3;
        }
        else {
            spanCount = DisplayUtils.columnCount(getContext(), 180.0F);
        }

        // This manager, using the computed span count, is the one the grid keeps, replacing the
        // one set earlier.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // RecyclerItemClickListener forwards taps and long presses to MovieItemListener, where
        // only long presses act.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), recyclerView, new MovieItemListener(this))
        );

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without a fragment manager nothing happens. When shown, detaching and re-attaching
        // rebuilds the view and runs onResume again, so the list reloads.
        if (isVisibleToUser && getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
        }
    }

    /**
     * Holds the fragment so the dialog listeners built from it can reach movies, database, adapter
     * and selectedLink.
     */
    class MovieItemListener implements RecyclerItemClickListener.OnItemClickListener {
        final MovieFavouriteFragment fragment;


        MovieItemListener(MovieFavouriteFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(View view, int position) {
        }

        @Override
        public void onItemLongClick(View view, int position) {
            View v = view.findViewById(R.id.card_view);
            v.setBackgroundResource(R.drawable.background_channel_selected);
            ImageView favoriteIcon = view.findViewById(R.id.channel_favorite);
            // The touch position is used directly as an index into movies, so the list must be the
            // one the adapter shows.
            Category category = fragment.movies.get(position);
            Dialog dialog = new Dialog(fragment.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_home_action);

            TextView dialogTitle = dialog.findViewById(R.id.option_title);
            TextView addFavourites = dialog.findViewById(R.id.option_add_favourite);
            // The add option is hidden, leaving removal and reporting.
            addFavourites.setVisibility(View.GONE);
            TextView remFavourites = dialog.findViewById(R.id.option_remove_favourite);
            TextView report = dialog.findViewById(R.id.option_report);
            dialogTitle.setText(category.getTitle());
            remFavourites.setOnClickListener(new MovieRemoveFavouriteListener(this, category, favoriteIcon, dialog));
            report.setOnClickListener(new MovieReportClickListener(this, category, dialog));
            dialog.show();
            // Registered after show; it still fires when the dialog is closed later.
            dialog.setOnDismissListener(new MovieDismissListener(this, view));
        }
    }


    /**
     * Handles the Submit button of the report dialog, reading the spinner and issue text prepared
     * by MovieReportClickListener.
     */
    class MovieReportSubmitListener implements DialogInterface.OnClickListener {
        final MovieReportClickListener clickListener;
        final Spinner linkSpinner;
        final EditText issueText;

        MovieReportSubmitListener(MovieReportClickListener clickListener, Spinner spinner, EditText editText) {
            this.clickListener = clickListener;
            this.linkSpinner = spinner;
            this.issueText = editText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The spinner is consulted only for two or more links; otherwise the "LINK 1" set when
            // the dialog was built is sent.
            if (this.clickListener.movie.getLinks() != null && this.clickListener.movie.getLinks().size() > 1) {
                clickListener.itemListener.fragment.selectedLink = String.valueOf(this.linkSpinner.getSelectedItem());
            }
            clickListener.itemListener.fragment.sendReport(this.issueText.getText().toString(), clickListener.movie, clickListener.itemListener.fragment.selectedLink);
            this.clickListener.dialog.dismiss();
        }
    }

    /**
     * Handles the report option: builds the report dialog for the long-pressed movie.
     */
    class MovieReportClickListener implements View.OnClickListener {
        final MovieItemListener itemListener;
        final Category movie;
        final Dialog dialog;

        MovieReportClickListener(MovieItemListener itemListener, Category movie, Dialog dialog) {
            this.itemListener = itemListener;
            this.movie = movie;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(itemListener.fragment.getActivity());
            alertDialogBuilderUserInput.setTitle("Report Movie: " + movie.getTitle());

            View linkLayout = View.inflate(itemListener.fragment.getActivity(), R.layout.report_frag, null);
            alertDialogBuilderUserInput.setView(linkLayout);
            final EditText txtIssue = linkLayout.findViewById(R.id.issue);
            Spinner linkSpinner = linkLayout.findViewById(R.id.spinner1);

            // Link names fill the spinner only for two or more links, e.g. two links give two
            // entries. With null, zero or one link the spinner is hidden, its adapter empty, and
            // "LINK 1" is used.
            List<String> links = new ArrayList<String>();
            if (movie.getLinks() != null) {
                if (movie.getLinks().size() > 1) {
                    for (MovieLink link : movie.getLinks()) {
                        links.add(link.getName());
                    }
                } else {
                    itemListener.fragment.selectedLink = "LINK 1";
                    linkSpinner.setVisibility(View.GONE);
                }
            } else {
                itemListener.fragment.selectedLink = "LINK 1";
                linkSpinner.setVisibility(View.GONE);
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(itemListener.fragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, links);
            linkSpinner.setAdapter(dataAdapter);

            // The submit listener gets this listener to reach the movie, the fragment and the
            // action dialog.
            alertDialogBuilderUserInput
                    .setPositiveButton("Submit", new MovieReportSubmitListener(this, linkSpinner, txtIssue));


            // Cancel is wired to MovieReportCancelListener, which closes the action dialog held by
            // this listener.
            alertDialogBuilderUserInput
                    .setNegativeButton("Cancel", new MovieReportCancelListener(this));

            AlertDialog alertDialog = alertDialogBuilderUserInput.create();
            alertDialog.show();
            // Closing the action dialog fires MovieDismissListener, which restores the tile's
            // background.
            dialog.dismiss();
        }
    }

    /**
     * Runs on the report dialog's Cancel button; the alert itself closes on the button press.
     */
    class MovieReportCancelListener implements DialogInterface.OnClickListener {
        final MovieReportClickListener clickListener;

        MovieReportCancelListener(MovieReportClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.clickListener.dialog.dismiss();
        }
    }


    /**
     * Handles the remove option of the action dialog for the long-pressed movie.
     */
    class MovieRemoveFavouriteListener implements View.OnClickListener {
        final MovieItemListener itemListener;
        final Category movie;
        final ImageView favoriteIcon;
        final Dialog dialog;


        MovieRemoveFavouriteListener(MovieItemListener itemListener, Category movie, ImageView favoriteIcon, Dialog dialog) {
            this.itemListener = itemListener;
            this.movie = movie;
            this.favoriteIcon = favoriteIcon;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            MovieFavouriteFragment fragment = itemListener.fragment;
            // Deleting from the database first keeps the reload below from returning this movie.
            fragment.database.removeFavouriteMovie(movie.getId());
            favoriteIcon.setVisibility(View.INVISIBLE);
            // The old list is cleared and the adapter notified before the list is replaced by a
            // fresh load.
            if (fragment.movies.size() > 0) {
                fragment.movies.clear();
                fragment.adapter.notifyDataSetChanged();
            }

            fragment.movies = fragment.database.getFavouriteMovies();
            // Passes the reloaded list to the adapter and shows the empty view if no favourites
            // remain.
            fragment.refreshList();
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }



    /**
     * Resets the long-pressed tile to its unselected background when the action dialog closes.
     */
    class MovieDismissListener implements DialogInterface.OnDismissListener {
        final MovieItemListener itemListener;
        final View itemView;

        MovieDismissListener(MovieItemListener itemListener, View itemView) {
            this.itemListener = itemListener;
            this.itemView = itemView;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            itemView.findViewById(R.id.card_view).setBackground(itemListener.fragment.getResources().getDrawable(R.drawable.background_channel_unselected));
        }
    }





    /**
     * Serialises a new PayloadWrapper to a Gson tree and adds the method name, the movie id under
     * "video_id", the link name and the report text. The JSON string is base64-encoded and posted
     * as form field "data" to AdConfig.dataUrl.
     */
    public void sendReport(String report, Category movie, String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        PayloadWrapper payloadWrapper = new PayloadWrapper();
        // The cast relies on PayloadWrapper serialising to a JSON object.
        JsonObject jsonObject = (JsonObject) gson.toJsonTree(payloadWrapper);
        jsonObject.addProperty("method_name", "post_channel_report");
        jsonObject.addProperty("video_id", movie.getId());
        System.out.println(url);
        jsonObject.addProperty("report_link", url);
        jsonObject.addProperty("report", report);
        params.put("data", PayloadWrapper.base64Encode(jsonObject.toString()));

        client.post(AdConfig.dataUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Expects a JSON object holding a named array whose first element carries "msg".
                // Any JSONException, from non-JSON text, a missing key or an empty array, is
                // printed and no toast is shown.
                String response = new String(responseBody);
                try {
                    JSONObject reader = new JSONObject(response);
                    JSONArray jsonArray = reader.getJSONArray("SNAPPYTV");
                    JSONObject item = jsonArray.getJSONObject(0);
                    String msg = item.getString("msg");
                    // The reply can arrive after the fragment is detached; without a context the
                    // toast is skipped.
                    if (MovieFavouriteFragment.this.getContext() == null) return;
                    Toast.makeText(MovieFavouriteFragment.this.getContext(), msg, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request makes the grid's empty view visible, whatever the list holds.
                MovieFavouriteFragment.this.emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

}
