/*
 * Shows the user's favourite channels from a local favourites database in a grid, reloading them
 * each time the fragment resumes. A long press on a tile highlights it and opens an action dialog
 * that offers removal from favourites or a report. Removal deletes the channel from the database,
 * reloads the list and redraws it through refreshList. Reporting opens a second dialog with an
 * issue box and, when the channel has more than one stream, a spinner of stream names. The chosen
 * name passes through the shared selectedLink field into sendReport, which posts a base64-encoded
 * JSON payload and toasts the server's message.
 */
package com.oblarix.interfaces;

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

import app.adapters.ChannelAdapter;
import app.database.FavoritesDatabase;
import app.models.Channel2;
import app.models.ChannelLink;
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

public class ChannelFavouriteFragment extends Fragment {

    public RecyclerView recyclerView;
    ChannelAdapter adapter;
    /**
     * Replaced wholesale by onResume and by removal, then handed to the adapter by refreshList;
     * the long-press handler indexes it by adapter position, so it has to match what the adapter
     * shows.
     */
    ArrayList<Channel2> channels;
    /**
     * Stream name put into a report: set to "LINK 1" when the report dialog hides its spinner, or
     * read from the spinner on submit when there are several streams; it keeps its last value
     * between reports.
     */
    String selectedLink;
    /**
     * Static, so every onCreateView of any instance replaces it and all instances share the latest
     * one.
     */
    public static FavoritesDatabase database;
    private LinearLayout emptyView;


    // Hands the favourites to the adapter and shows the empty view when nothing is left
    final void refreshList(){
        // The adapter must receive the new list before notifyDataSetChanged, or the grid redraws
        // the previous items.
        adapter.setItems(channels);
        adapter.notifyDataSetChanged();
        // With favourites present the empty view follows the adapter's own count, e.g. 2 channels
        // from the database and 2 adapter items hide it; an empty list shows it directly.
        if (channels.size() > 0) {
            System.out.println("FAV chanel size " + channels.size());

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

        // onCreateView runs before this, so database and adapter already exist; reloading here
        // picks up favourites changed on other screens.
        channels = database.getFavouriteChannels();
        refreshList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView =  inflater.inflate(R.layout.fragment_favourite, container, false);

        database = new FavoritesDatabase(getActivity());
        // Starts empty so the adapter can be built now; the real list arrives in onResume.
        channels = new ArrayList<>();
        emptyView = rootView.findViewById(R.id.not_found_channel);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(requireContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new ChannelAdapter(getContext(), channels, R.layout.row_home_channel_item);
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

        // This manager, using the computed span count, is the one the grid keeps; it replaces the
        // three-column manager set above.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));

        // Taps and long presses are detected by RecyclerItemClickListener and forwarded to
        // ChannelItemListener, where only long presses act.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getContext(), recyclerView, new ChannelFavouriteFragment.ChannelItemListener(this))
        );

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added it has no fragment manager, so nothing is done. Once
        // visible, detaching and re-attaching it rebuilds its view and runs onResume again, so the
        // favourites reload.
        if (isVisibleToUser && getFragmentManager() != null) {
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.detach(this);
            fragmentTransaction.attach(this);
            fragmentTransaction.commit();
        }
    }

    /**
     * Handles the Submit button of the report dialog, reading the spinner and issue text that
     * ChannelReportClickListener built.
     */
    class ChannelReportSubmitListener implements DialogInterface.OnClickListener {
        final ChannelReportClickListener clickListener;
        final Spinner linkSpinner;
        final EditText issueText;

        ChannelReportSubmitListener(ChannelReportClickListener clickListener, Spinner spinner, EditText editText) {
            this.clickListener = clickListener;
            this.linkSpinner = spinner;
            this.issueText = editText;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The spinner is read only when there are two or more streams; otherwise selectedLink
            // keeps the "LINK 1" set when the dialog was built.
            if (this.clickListener.channel.getStreams() != null && this.clickListener.channel.getStreams().size() > 1) {
                selectedLink = String.valueOf(this.linkSpinner.getSelectedItem());
            }
            ChannelFavouriteFragment.this.sendReport(this.issueText.getText().toString(), clickListener.channel, selectedLink);
            this.clickListener.dialog.dismiss();
        }
    }

    /**
     * Handles the report option of the action dialog by building and showing the report dialog.
     */
    class ChannelReportClickListener implements View.OnClickListener {

        final ChannelItemListener itemListener;
        final Channel2 channel;
        final Dialog dialog;


        ChannelReportClickListener(ChannelItemListener itemListener, Channel2 channel, Dialog dialog) {
            this.itemListener = itemListener;
            this.channel = channel;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(getActivity());
            alertDialogBuilderUserInput.setTitle("Report Chanel: " + channel.getTitle());

            View linkLayout = View.inflate(getActivity(), R.layout.report_frag, null);
            alertDialogBuilderUserInput.setView(linkLayout);
            final EditText txtIssue = linkLayout.findViewById(R.id.issue);
            Spinner linkSpinner = linkLayout.findViewById(R.id.spinner1);

            // Names are collected only for two or more streams, e.g. three streams give a
            // three-entry spinner. With null, zero or one stream the list stays empty, the spinner
            // is hidden and "LINK 1" is used.
            List<String> links = new ArrayList<String>();
            if (channel.getStreams() != null) {
                if (channel.getStreams().size() > 1) {
                    for (ChannelLink link : channel.getStreams()) {
                        links.add(link.getName());
                    }
                } else {
                    selectedLink = "LINK 1";
                    linkSpinner.setVisibility(View.GONE);
                }
            } else {
                selectedLink = "LINK 1";
                linkSpinner.setVisibility(View.GONE);
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, links);
            linkSpinner.setAdapter(dataAdapter);

            // The submit listener is given this listener so it can reach the channel and the
            // action dialog.
            alertDialogBuilderUserInput
                    .setPositiveButton("Submit ", new ChannelFavouriteFragment.ChannelReportSubmitListener(this, linkSpinner, txtIssue));


            // Cancel adds no action of its own; the alert dialog closes itself when a button is
            // pressed.
            alertDialogBuilderUserInput
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogBox, int id) {
                                }
                            });

            android.app.AlertDialog alertDialog = alertDialogBuilderUserInput.create();
            alertDialog.show();
            // Closing the action dialog after the report dialog is up fires
            // ChannelDismissListener, which resets the tile's background.
            dialog.dismiss();
        }
    }

    /**
     * Handles the remove option of the action dialog for the long-pressed channel.
     */
    class ChannelRemoveFavouriteListener implements View.OnClickListener {
        final ChannelItemListener itemListener;
        final Channel2 channel;
        final ImageView favoriteIcon;
        final Dialog dialog;


        ChannelRemoveFavouriteListener(ChannelItemListener itemListener, Channel2 channel, ImageView favoriteIcon, Dialog dialog) {
            this.itemListener = itemListener;
            this.channel = channel;
            this.favoriteIcon = favoriteIcon;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            // The database row goes first so the reload below no longer returns this channel.
            database.remove(channel.getId());
            favoriteIcon.setVisibility(View.INVISIBLE);
            // The old list is emptied and the adapter notified before the list is swapped for a
            // fresh load.
            if (channels.size() > 0) {
                channels.clear();
                adapter.notifyDataSetChanged();
            }

            // refreshList hands the reloaded list to the adapter and shows the empty view if this
            // was the last favourite.
            channels = database.getFavouriteChannels();
            refreshList();
            Toast.makeText(getContext(), getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }




    /**
     * Restores the unselected background on the tile captured at long press when the action dialog
     * closes.
     */
    class ChannelDismissListener implements DialogInterface.OnDismissListener {
        final ChannelItemListener itemListener;
        final View itemView;

        ChannelDismissListener(ChannelItemListener itemListener, View itemView) {
            this.itemListener = itemListener;
            this.itemView = itemView;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            itemView.findViewById(R.id.card_view).setBackground(ChannelFavouriteFragment.this.getResources().getDrawable(R.drawable.background_channel_unselected));
        }
    }

    class ChannelItemListener implements RecyclerItemClickListener.OnItemClickListener {
        final ChannelFavouriteFragment fragment;

        ChannelItemListener(ChannelFavouriteFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Short taps are ignored on this screen.
         */
        @Override
        public void onItemClick(View view, int position) {

        }

        @Override
        public void onItemLongClick(View view, int position) {
            View v = view.findViewById(R.id.card_view);
            v.setBackgroundResource(R.drawable.background_channel_selected);
            ImageView favoriteIcon = view.findViewById(R.id.channel_favorite);
            // The position comes from RecyclerItemClickListener and is used directly as an index
            // into channels.
            Channel2 channel = fragment.channels.get(position);
            Dialog dialog = new Dialog(ChannelFavouriteFragment.this.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_home_action);

            TextView dialogTitle = dialog.findViewById(R.id.option_title);
            TextView addFavourites = dialog.findViewById(R.id.option_add_favourite);
            // The add option is hidden, leaving removal and reporting.
            addFavourites.setVisibility(View.GONE);
            TextView remFavourites = dialog.findViewById(R.id.option_remove_favourite);
            TextView report = dialog.findViewById(R.id.option_report);
            dialogTitle.setText(channel.getTitle());
            remFavourites.setOnClickListener(new ChannelRemoveFavouriteListener(this, channel, favoriteIcon, dialog));
            report.setOnClickListener(new ChannelReportClickListener(this, channel, dialog));
            dialog.show();
            // Registered after show, which is enough because it fires only when the dialog later
            // closes.
            dialog.setOnDismissListener(new ChannelDismissListener(this, view));
        }
    }


    /**
     * Serialises a new PayloadWrapper to a Gson tree and adds the method name, channel id, link
     * name and report text. The JSON string is base64-encoded and posted as form field "data" to
     * AdConfig.dataUrl. url carries the stream name from selectedLink.
     */
    public void sendReport(String report, Channel2 channel, String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        PayloadWrapper payloadWrapper = new PayloadWrapper();
        // The cast relies on PayloadWrapper serialising to a JSON object.
        JsonObject jsonObject = (JsonObject) gson.toJsonTree(payloadWrapper);
        jsonObject.addProperty("method_name", "post_channel_report");
        jsonObject.addProperty("channel_id", channel.getId());
        System.out.println(url);
        jsonObject.addProperty("report_link", url);
        jsonObject.addProperty("report", report);
        params.put("data", PayloadWrapper.base64Encode(jsonObject.toString()));

        client.post(AdConfig.dataUrl, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Expects a JSON object holding a named array whose first element has "msg".
                // Non-JSON text, a missing key or an empty array throws JSONException, which is
                // only printed, so no toast appears.
                String response = new String(responseBody);
                try {
                    JSONObject reader = new JSONObject(response);
                    JSONArray jsonArray = reader.getJSONArray("SNAPPYTV");
                    JSONObject item = jsonArray.getJSONObject(0);
                    String msg = item.getString("msg");
                    // The response can arrive after the fragment has left its activity; with no
                    // activity the toast is skipped.
                    if (ChannelFavouriteFragment.this.getActivity() == null) return;
                    Toast.makeText(ChannelFavouriteFragment.this.getActivity(), msg, Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request shows nothing to the user.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

}
