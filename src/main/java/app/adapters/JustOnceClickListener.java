/*
 * Handles the "Just Once" button like the confirm handler but saves no default, so the chooser
 * opens again on the next play; -1 means nothing is picked yet.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

class JustOnceClickListener implements View.OnClickListener {
    final PlayerDialogListener listener;

    JustOnceClickListener(PlayerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener.selection[0] == -1) {
            Toast.makeText(listener.adapter.context, "Please select a player", Toast.LENGTH_SHORT).show();
        } else {
            listener.adapter.launchPlayer(listener.selection[0], listener.link);
            listener.dialog.dismiss();
        }

    }
}
