package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblarix.R;
import com.oblarix.utils.RecyclerItemClickListener;
import app.models.Category;

/**
 * Handles presses on grid items. Short taps do nothing.
 */
class MovieItemClickListener implements RecyclerItemClickListener.OnItemClickListener {

    final MovieItemFragment fragment;

    MovieItemClickListener(MovieItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Highlights the card and opens an action dialog with favourite and report options for the
     * movie at this position.
     */
    @Override
    public void onItemLongClick(final View view, int position) {

        view.findViewById(R.id.card_view).setBackgroundResource(R.drawable.background_channel_selected);
        final ImageView imageViewOption = (ImageView) view.findViewById(R.id.channel_favorite);

        final Category movie = fragment.movieList.get(position);

        final Dialog dialog = new Dialog(fragment);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_action);

        TextView title = (TextView) dialog.findViewById(R.id.option_title);
        TextView addFavorite = (TextView) dialog.findViewById(R.id.option_add_favourite);
        TextView removeFavorite = (TextView) dialog.findViewById(R.id.option_remove_favourite);
        TextView report = (TextView) dialog.findViewById(R.id.option_report);

        title.setText(movie.getTitle());

        // Only one of add or remove is offered, depending on whether the id is already stored as a
        // favourite.
        if (fragment.favoritesDb.isFavorite(movie.getId())) {
            addFavorite.setVisibility(View.GONE);
            removeFavorite.setVisibility(View.VISIBLE);
        } else {
            addFavorite.setVisibility(View.VISIBLE);
            removeFavorite.setVisibility(View.GONE);
        }

        addFavorite.setOnClickListener(new FavoriteAddListener(this, movie, imageViewOption, dialog));

        removeFavorite.setOnClickListener(new FavoriteRemoveListener(this, movie, imageViewOption, dialog));
        report.setOnClickListener(new ReportClickListener(this, movie, dialog));
        dialog.show();
        // Setting this after show() still takes effect, because the dialog is dismissed only
        // later.
        dialog.setOnDismissListener(new CardDismissListener(this, view));
    }
}
