/*
 * Removes the long-pressed channel from the favourites database by its id when its dialog option
 * is tapped. It then hides the row's favourite icon, confirms with a toast and closes the dialog.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblarix.R;

import app.models.Channel2;

class FavoriteRemoveClickListener implements View.OnClickListener {
    final ItemTouchListener itemListener;
    final Channel2 channel;
    final ImageView favoriteIcon;
    final Dialog dialog;

    FavoriteRemoveClickListener(ItemTouchListener itemListener, Channel2 channel, ImageView favoriteIcon, Dialog dialog) {
        this.itemListener = itemListener;
        this.channel = channel;
        this.favoriteIcon = favoriteIcon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.itemListener.fragment.favoritesDb.remove(this.channel.getId());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
        this.favoriteIcon.setVisibility(View.INVISIBLE);
        Toast.makeText(this.itemListener.fragment, this.itemListener.fragment.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
        this.dialog.dismiss();
    }
}
