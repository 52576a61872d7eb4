/*
 * Handles the remove-from-favourites option of the long-press dialog. It deletes the favourite by
 * movie id, hides the card's favourite icon, confirms with a toast and closes the dialog.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblarix.R;
import app.models.Category;

class FavoriteRemoveListener implements View.OnClickListener {

    final MovieItemClickListener listener;
    final Category movie;
    final ImageView favoriteIcon;
    final Dialog dialog;

    FavoriteRemoveListener(MovieItemClickListener listener, Category movie, ImageView favoriteIcon, Dialog dialog) {
        this.listener = listener;
        this.movie = movie;
        this.favoriteIcon = favoriteIcon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        listener.fragment.favoritesDb.removeFavouriteMovie(movie.getId());
        // INVISIBLE rather than GONE keeps the icon's space in the card, so the card layout does
        // not shift.
        favoriteIcon.setVisibility(View.INVISIBLE);
        Toast.makeText(listener.fragment, listener.fragment.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
