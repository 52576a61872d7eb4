/*
 * Handles the Always button: while nothing is selected it refuses with a toast; otherwise it saves
 * the index as the default player, says this can be changed in settings, plays the link and closes
 * the dialog.
 */
package app.adapters;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.oblarix.R;

class SaveChoiceListener implements View.OnClickListener {

    final MovieAdapter.PlayerDialogListener dialogListener;

    SaveChoiceListener(MovieAdapter.PlayerDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(View view) {
        if (this.dialogListener.selected[0] == -1) {
            Toast.makeText(this.dialogListener.adapter.context, "Please select a player", Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored as a string because playStream reads it with getString and parses it; apply
        // writes to disk in the background, but later reads in this process already see the new
        // value.
        PreferenceManager.getDefaultSharedPreferences(this.dialogListener.adapter.context).edit().putString(this.dialogListener.adapter.context.getString(R.string.key_default_player), String.valueOf(this.dialogListener.selected[0])).apply();
        Toast.makeText(this.dialogListener.adapter.context, "Video player can be changed in the app settings", Toast.LENGTH_LONG).show();
        this.dialogListener.adapter.launchPlayer(this.dialogListener.selected[0], this.dialogListener.movieLink);
        this.dialogListener.dialog.dismiss();
    }
}
