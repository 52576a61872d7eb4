/*
 * Drives the long-press menu for channel cards in the search results. A long press highlights the
 * card and opens a title-less dialog named after the channel. The dialog shows either the add or
 * the remove favourite option, depending on what the favourites store reports, and its dismiss
 * listener restores the card background. The report option opens a second dialog whose submit
 * handler passes the typed text and the chosen stream to the fragment. The fragment's selectedLink
 * field carries the stream name between the two dialogs.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.R;
import com.oblarix.utils.RecyclerItemClickListener;

import app.models.Channel2;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import app.models.ChannelLink;
import java.util.ArrayList;
import java.util.List;

class HomeChannelClickListener implements RecyclerItemClickListener.OnItemClickListener {
    final SearchResultsFragment fragment;

    HomeChannelClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Plain taps do nothing; only long presses open the menu.
     */
    @Override
    public void onItemClick(View view, int position) {
    }
    @Override
    public void onItemLongClick(View view, int position)
    {
        // The highlight stays until CardDismissListener swaps it back when the dialog closes.
        view.findViewById(R.id.card_view).setBackgroundResource(R.drawable.background_channel_selected);
        ImageView favIcon = view.findViewById(R.id.channel_favorite);
        // position indexes channelList, the same list showChannels hands to the adapter, so card
        // positions and list indexes line up.
        Channel2 channel = fragment.channelList.get(position);
        Dialog dialog = new Dialog(fragment.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_action);
        TextView optionTitle = dialog.findViewById(R.id.option_title);
        TextView optionFavorite = dialog.findViewById(R.id.option_add_favourite);
        TextView optionUnFavorite = dialog.findViewById(R.id.option_remove_favourite);
        TextView optionReport = dialog.findViewById(R.id.option_report);
        optionTitle.setText(channel.getTitle());
        // Only one of the two options is visible, so the menu never offers to add a channel the
        // store already reports as a favourite.
        if (fragment.favouriteDb.isFavorite(channel.getId()))
        {
            optionFavorite.setVisibility(View.GONE);
            optionUnFavorite.setVisibility(View.VISIBLE);
        }
        else
        {
            optionFavorite.setVisibility(View.VISIBLE);
            optionUnFavorite.setVisibility(View.GONE);
        }
        optionFavorite.setOnClickListener(new FavouriteAddClickListener(this, channel, favIcon, dialog));
        optionUnFavorite.setOnClickListener(new FavouriteRemoveClickListener(this, channel, favIcon, dialog));
        optionReport.setOnClickListener(new ReportClickListener(this, channel));
        dialog.show();
        // Registered after show(), it still runs on every later dismissal, including those
        // triggered by the favourite handlers.
        dialog.setOnDismissListener(new CardDismissListener(this, view));
    }

    /**
     * Builds the report dialog for one channel and records the stream name in the fragment when
     * there is no choice to make.
     */
    class ReportClickListener implements View.OnClickListener {
        final HomeChannelClickListener listener;
        final Channel2 channel;

        ReportClickListener(HomeChannelClickListener listener, Channel2 channel) {
            this.listener = listener;
            this.channel = channel;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(listener.fragment.getActivity());
            builder.setTitle("Report Chanel: " + channel.getTitle());
            View customLayout = View.inflate(listener.fragment.getActivity(), R.layout.report_frag, null);
            builder.setView(customLayout);
            EditText reportText = customLayout.findViewById(R.id.issue);
            Spinner spinner = customLayout.findViewById(R.id.spinner1);
            List<String> spinnerArray = new ArrayList<>();
            // Example: with streams named A and B the spinner lists both names, and the choice is
            // read at submit time. With a single stream the spinner is hidden and selectedLink is
            // fixed to LINK 1 here, because the submit handler reads the spinner only when there
            // is more than one stream.
            if (channel.getStreams().size() > 1) {
                for (ChannelLink stream : channel.getStreams()) {
                    spinnerArray.add(stream.getName());
                }
            } else {
                listener.fragment.selectedLink = "LINK 1";
                spinner.setVisibility(View.GONE);
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(listener.fragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
            spinner.setAdapter(spinnerArrayAdapter);
            builder.setPositiveButton("Submit ",  new ReportSubmitClickListener(this, spinner, reportText));
            // Cancel only closes the dialog and sends nothing.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    class CardDismissListener implements DialogInterface.OnDismissListener {
        final HomeChannelClickListener listener;
        final View view;

        CardDismissListener(HomeChannelClickListener listener, View view) {
            this.listener = listener;
            this.view = view;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Restores the unselected background whichever option, or back press, closed the
            // dialog.
            view.findViewById(R.id.card_view).setBackground(listener.fragment.getResources().getDrawable(R.drawable.background_channel_unselected));
        }
    }
}
