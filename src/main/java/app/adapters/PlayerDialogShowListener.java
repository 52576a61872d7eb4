/*
 * Runs after the picker dialog is shown, the point at which getButton returns the buttons. It
 * replaces their default dismissing handlers with PositiveClickListener and NegativeClickListener.
 * It also carries the adapter, dialog, selection array and link, so both listeners reach them
 * through one reference.
 */
package app.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import app.models.ChannelLink;

class PlayerDialogShowListener implements DialogInterface.OnShowListener {
    final ChannelAdapter2 adapter;
    final AlertDialog dialog;
    /**
     * The same array the picker's click listener writes, so button taps see the latest choice.
     */
    final int[] selected;
    final ChannelLink link;

    PlayerDialogShowListener(ChannelAdapter2 adapter, AlertDialog dialog, int[] selected, ChannelLink link) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.selected = selected;
        this.link = link;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {

        Button buttonPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button buttonNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        buttonPositive.setOnClickListener(new PositiveClickListener(this));

        buttonNegative.setOnClickListener(new NegativeClickListener(this));
    }
}
