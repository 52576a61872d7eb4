/*
 * Counterpart of the add handler for the remove-from-favourites option: it deletes the channel
 * from the fragment's favourites store by id, hides the card's favourite icon, shows a toast and
 * closes the dialog.
 */
package com.oblarix.interfaces;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oblarix.R;

import app.models.Channel2;

class FavouriteRemoveClickListener implements View.OnClickListener {
    final HomeChannelClickListener listener;
    final Channel2 channel;
    final ImageView favIcon;
    final Dialog dialog;

    FavouriteRemoveClickListener(HomeChannelClickListener listener, Channel2 channel, ImageView favIcon, Dialog dialog) {
        this.listener = listener;
        this.channel = channel;
        this.favIcon = favIcon;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.fragment.favouriteDb.remove(channel.getId());
        // INVISIBLE rather than GONE keeps the icon's space, so the card layout does not shift
        // when it disappears.
        favIcon.setVisibility(View.INVISIBLE);
        Toast.makeText(listener.fragment.getContext(), listener.fragment.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
