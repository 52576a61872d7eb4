/*
 * Handles the player dialog's positive ("Always") button. With no player picked it shows a toast
 * and leaves the dialog open; otherwise it saves the pick as the default player, launches it and
 * closes the dialog.
 */
package app.adapters;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.oblarix.R;

class ConfirmClickListener implements View.OnClickListener {

    final PlayerDialogListener listener;

    ConfirmClickListener(PlayerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener.selection[0] == -1) {
            Toast.makeText(listener.adapter.context, "Please select a player", Toast.LENGTH_SHORT).show();
        } else {
            // Stored as a string because showPlayerChooser reads it with getString and parses it
            // with Integer.parseInt; once saved, later plays skip the dialog.
            PreferenceManager.getDefaultSharedPreferences(listener.adapter.context).edit().putString(listener.adapter.context.getString(R.string.key_default_player), String.valueOf(listener.selection[0])).apply();
            Toast.makeText(listener.adapter.context, "Video player can be changed in the app settings", Toast.LENGTH_LONG).show();
            listener.adapter.launchPlayer(listener.selection[0], listener.link);
            listener.dialog.dismiss();
        }

    }
}
