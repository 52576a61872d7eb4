/*
 * Handles the Just Once button: with no player picked it shows a toast and leaves the dialog open;
 * otherwise it plays the link with the chosen index and closes the dialog without storing a
 * default.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

class PlayOnceListener implements View.OnClickListener {

    final MovieAdapter.PlayerDialogListener dialogListener;

    PlayOnceListener(MovieAdapter.PlayerDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        if (this.dialogListener.selected[0] == -1) {
            Toast.makeText(this.dialogListener.adapter.context, "Please select a player", Toast.LENGTH_SHORT).show();
            return;
        }
        this.dialogListener.adapter.launchPlayer(this.dialogListener.selected[0], this.dialogListener.movieLink);
        this.dialogListener.dialog.dismiss();
    }
}
