/*
 * Handles the add-to-favourites option of the long-press dialog. It writes the movie as a row in
 * the favourites store, shows the card's favourite icon, confirms with a toast and closes the
 * dialog.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblarix.R;
import app.models.Category;

class FavoriteAddListener implements View.OnClickListener {

    final MovieItemClickListener listener;
    final Category movie;
    final ImageView favoriteIcon;
    final Dialog dialog;

    FavoriteAddListener(MovieItemClickListener listener, Category movie, ImageView favoriteIcon, Dialog dialog) {
        this.listener = listener;
        this.movie = movie;
        this.favoriteIcon = favoriteIcon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ContentValues values = new ContentValues();
        values.put("id", movie.getId());
        values.put("title", movie.getTitle());
        values.put("image", movie.getImage());
        values.put("category", movie.getCategory());
        // searchMovies never sets a category type, so a movie added from search results stores
        // whatever Category holds by default here.
        values.put("category_type", movie.getCategoryType());
        listener.fragment.favoritesDb.insert("video", values, null);
        favoriteIcon.setVisibility(View.VISIBLE);
        Toast.makeText(listener.fragment, listener.fragment.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
        // Dismissing fires the CardDismissListener set on this dialog, which restores the card
        // background.
        dialog.dismiss();
    }
}
