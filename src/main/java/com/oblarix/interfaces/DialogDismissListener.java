/*
 * Restores a grid row's card to its unselected background once the long-press action dialog
 * closes, undoing the selected background that ItemTouchListener sets when it opens that dialog.
 */
package com.oblarix.interfaces;

import android.content.DialogInterface;
import android.view.View;

import com.oblarix.R;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final ItemTouchListener itemListener;
    final View item;

    DialogDismissListener(ItemTouchListener itemListener, View view) {
        this.itemListener = itemListener;
        this.item = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.item.findViewById(R.id.card_view).setBackground(this.itemListener.fragment.getResources().getDrawable(R.drawable.background_channel_unselected));
    }
}
