/*
 * Handles "Just Once" in the player picker. With no selection (-1) it shows a toast and leaves the
 * dialog open; otherwise it launches the chosen player for this link without saving the choice,
 * then dismisses.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

class NegativeClickListener implements View.OnClickListener {

    final PlayerDialogShowListener listener;

    NegativeClickListener(PlayerDialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener.selected[0] == -1) {
            // Display a message on the dialog
            Toast.makeText(listener.adapter.context, "Please select a player", Toast.LENGTH_SHORT).show();

        } else {
            listener.adapter.launchPlayer(listener.selected[0], listener.link);
            listener.dialog.dismiss();
        }
    }
}
