/*
 * Handles the add-to-favourites option of the channel long-press dialog. It copies the channel's
 * id, title, image, category and category type into a row of the fragment's favourites store,
 * shows the card's favourite icon, confirms with a toast and closes the dialog. Everything it
 * needs comes from the constructor, and the parent listener gives it access to the fragment.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblarix.R;

import app.models.Channel2;

class FavouriteAddClickListener implements View.OnClickListener {
    final HomeChannelClickListener listener;
    final Channel2 channel;
    final ImageView favIcon;
    final Dialog dialog;

    FavouriteAddClickListener(HomeChannelClickListener listener, Channel2 channel, ImageView favIcon, Dialog dialog) {
        this.listener = listener;
        this.channel = channel;
        this.favIcon = favIcon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        values.put("id", channel.getId());
        values.put("title", channel.getTitle());
        values.put("image", channel.getImage());
        values.put("category", channel.getCategory());
        values.put("category_type", channel.getCategoryType());
        listener.fragment.favouriteDb.insert("channel", values, null);
        // Showing the icon at once keeps the card in step with the store without rebuilding the
        // list.
        favIcon.setVisibility(View.VISIBLE);
        Toast.makeText(listener.fragment.getContext(), listener.fragment.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
        // Dismissing fires the dialog's dismiss listener, which puts the card's unselected
        // background back.
        dialog.dismiss();
    }
}
