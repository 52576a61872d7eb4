/*
 * Puts a grid card back to its unselected look once the long-press options dialog for that card
 * closes.
 */
package com.oblarix.interfaces;

import android.content.DialogInterface;
import android.view.View;

import com.oblarix.R;

class CardDismissListener implements DialogInterface.OnDismissListener {
    final MovieItemClickListener listener;
    final View view;

    CardDismissListener(MovieItemClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the selected background that onItemLongClick put on this same card_view.
        view.findViewById(R.id.card_view).setBackground(listener.fragment.getResources().getDrawable(R.drawable.background_channel_unselected));

    }
}
