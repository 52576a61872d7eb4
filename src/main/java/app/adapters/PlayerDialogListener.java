/*
 * Once the player dialog is shown, gives its two buttons the confirm and just-once handlers. Both
 * read this object's adapter, dialog, selection array and link.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import app.models.ChannelLink;

class PlayerDialogListener implements DialogInterface.OnShowListener {

    final StreamAdapter adapter;
    final AlertDialog dialog;
    /**
     * Same one-element array the tile clicks in showPlayerChooser write to, so the handlers see
     * the latest pick.
     */
    final int[] selection;
    final ChannelLink link;

    PlayerDialogListener(StreamAdapter adapter, AlertDialog dialog, int[] selection, ChannelLink link) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.selection = selection;
        this.link = link;
    }
    @Override
    public void onShow(DialogInterface dialogInterface) {

        // This runs on show because the buttons are in place by then. Replacing their View
        // listeners bypasses the dialog's automatic dismiss, so the dialog stays open until a
        // player is picked.
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        positive.setOnClickListener(new ConfirmClickListener(this));


        negative.setOnClickListener(new JustOnceClickListener(this));
    }
}
