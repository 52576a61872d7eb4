/*
 * Adds the long-pressed channel to the favourites database when its dialog option is tapped. It
 * then shows the row's favourite icon, confirms with a toast and closes the dialog, which restores
 * the row background through the dismiss listener.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblarix.R;

import app.models.Channel2;

class FavoriteAddClickListener implements View.OnClickListener {
    final ItemTouchListener itemListener;
    final Channel2 channel;
    final ImageView favoriteIcon;
    final Dialog dialog;

    FavoriteAddClickListener(ItemTouchListener itemListener, Channel2 channel, ImageView favoriteIcon, Dialog dialog) {
        this.itemListener = itemListener;
        this.channel = channel;
        this.favoriteIcon = favoriteIcon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The column values are copied from the Channel2; category_type comes from c_type, which
        // only loadChannels records on a channel.
        ContentValues values = new ContentValues();
        values.put("id", this.channel.getId());
        values.put("title", this.channel.getTitle());
        values.put("image", this.channel.getImage());
        values.put("category", this.channel.getCategory());
        values.put("category_type", this.channel.getCategoryType());
        this.itemListener.fragment.favoritesDb.insert("channel", values, null);
        // The icon was found inside the long-pressed row, so only that row changes.
        this.favoriteIcon.setVisibility(View.VISIBLE);
        Toast.makeText(this.itemListener.fragment, this.itemListener.fragment.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}
