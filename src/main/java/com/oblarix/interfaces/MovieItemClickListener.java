/*
 * Drives the long-press menu for a movie card in MovieItemFragment's grid; plain taps do nothing.
 * A long press highlights the card and opens a title-less dialog with add, remove and report
 * options. Each option gets a listener that reaches the activity through this object's fragment
 * field. Reporting swaps the dialog for an AlertDialog that gathers an issue text and, for movies
 * with several links, a link name, then hands both to fragment.reportMovie.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.R;
import com.oblarix.utils.RecyclerItemClickListener;
import app.models.Category;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import app.models.MovieLink;
import java.util.ArrayList;
import java.util.List;
import android.content.DialogInterface;

class MovieItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    final MovieItemFragment fragment;

    MovieItemClickListener(MovieItemFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Single taps are ignored; only long presses act on a card.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(final View view, int position) {

        // The highlight stays until the dialog closes, when CardDismissListener restores the
        // unselected background.
        view.findViewById(R.id.card_view).setBackgroundResource(R.drawable.background_channel_selected);
        final ImageView favoriteIcon = view.findViewById(R.id.channel_favorite);

        // position indexes movieList directly, so it matches only while the adapter was built over
        // this same list by refreshAdapter or setupAdapter.
        final Category movie = fragment.movieList.get(position);

        final Dialog dialog = new Dialog(fragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_action);

        TextView title = dialog.findViewById(R.id.option_title);
        TextView addFavorite = dialog.findViewById(R.id.option_add_favourite);
        TextView removeFavorite = dialog.findViewById(R.id.option_remove_favourite);
        TextView report = dialog.findViewById(R.id.option_report);

        title.setText(movie.getTitle());

        // Exactly one of add and remove is shown, chosen by whether this id is already in the
        // favourites store.
        if (fragment.favoritesDb.isFavouriteMovie(movie.getId())) {
            addFavorite.setVisibility(View.GONE);
            removeFavorite.setVisibility(View.VISIBLE);
        } else {
            addFavorite.setVisibility(View.VISIBLE);
            removeFavorite.setVisibility(View.GONE);
        }

        addFavorite.setOnClickListener(new FavoriteAddListener(this, movie, favoriteIcon, dialog));

        removeFavorite.setOnClickListener(new FavoriteRemoveListener(this, movie, favoriteIcon, dialog));
        report.setOnClickListener(new ReportClickListener(this, movie, dialog));
        dialog.show();
        // Although set after show(), it still fires for every later dismissal, including the ones
        // the option listeners trigger.
        dialog.setOnDismissListener(new CardDismissListener(this, view));
    }

    class ReportClickListener implements View.OnClickListener {

        final MovieItemClickListener listener;
        final Category movie;
        final Dialog dialog;

        ReportClickListener(MovieItemClickListener listener, Category movie, Dialog dialog) {
            this.listener = listener;
            this.movie = movie;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            AlertDialog.Builder alert = new AlertDialog.Builder(listener.fragment);

            alert.setTitle("Report Movie: " + movie.getTitle());
            View reportView = View.inflate(listener.fragment, R.layout.report_frag, null);
            EditText issueText = reportView.findViewById(R.id.issue);
            Spinner linkSpinner = reportView.findViewById(R.id.spinner1);
            List<String> links = new ArrayList<>();
            // With two or more links, the spinner lists their names in server order. With one link
            // or none, the spinner is hidden and left empty, and selectedLink is fixed to the
            // literal "LINK 1".
            if (movie.getLinks().size() > 1) {
                for (MovieLink link : movie.getLinks()) {
                    links.add(link.getName());
                }
            } else {
                listener.fragment.selectedLink = "LINK 1";
                linkSpinner.setVisibility(View.GONE);
            }
            linkSpinner.setAdapter(new ArrayAdapter<>(listener.fragment, android.R.layout.simple_spinner_dropdown_item, links));
            alert.setView(reportView);
            alert.setPositiveButton("Submit", new ReportSubmitListener(this, linkSpinner, issueText));
            alert.setNegativeButton("Cancel", new ReportCancelListener(this));
            alert.show();
            // Closing the options dialog here leaves the report AlertDialog as the only window on
            // screen.
            dialog.dismiss();
        }

        class ReportSubmitListener implements DialogInterface.OnClickListener {
            final ReportClickListener reportListener;
            final Spinner linkSpinner;
            final EditText issueText;

            ReportSubmitListener(ReportClickListener reportListener, Spinner linkSpinner, EditText issueText) {
                this.reportListener = reportListener;
                this.linkSpinner = linkSpinner;
                this.issueText = issueText;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only multi-link movies read the spinner; otherwise selectedLink keeps the "LINK
                // 1" set when the report dialog opened.
                if (reportListener.movie.getLinks().size() > 1) {
                    reportListener.listener.fragment.selectedLink = String.valueOf(linkSpinner.getSelectedItem());
                    reportListener.dialog.dismiss();
                }
                reportListener.listener.fragment.reportMovie(issueText.getText().toString(), reportListener.movie,
                        reportListener.listener.fragment.selectedLink);
                // reportListener.dialog is the options dialog, already dismissed in
                // ReportClickListener.onClick; the AlertDialog closes itself after a button click.
                reportListener.dialog.dismiss();
            }
        }

        /**
         * Cancel sends nothing; it only dismisses the options dialog again, and the AlertDialog
         * closes itself.
         */
        class ReportCancelListener implements DialogInterface.OnClickListener {
            final ReportClickListener reportListener;

            ReportCancelListener(ReportClickListener reportListener) {
                this.reportListener = reportListener;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                reportListener.dialog.dismiss();
            }
        }
    }
}
