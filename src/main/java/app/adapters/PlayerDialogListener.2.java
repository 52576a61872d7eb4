package app.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import app.models.MovieLink;

/**
 * Rebinds the dialog buttons so a click with no player selected can leave the dialog open.
 * AlertDialog's own button handlers always dismiss.
 */
class PlayerDialogListener implements DialogInterface.OnShowListener {

    final MovieAdapter adapter;
    final AlertDialog dialog;
    final int[] selected;
    final MovieLink movieLink;

    PlayerDialogListener(MovieAdapter adapter, AlertDialog alertDialog, int[] iArr, MovieLink movieLink) {
        this.adapter = adapter;
        this.dialog = alertDialog;
        this.selected = iArr;
        this.movieLink = movieLink;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        final Button positive = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        final Button negative = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        final View.OnClickListener positiveListener = new SaveChoiceListener(this);
        final View.OnClickListener negativeListener = new PlayOnceListener(this);
        // Setting the View listeners replaces the builder listeners, so dismissal now happens only
        // in the two listeners below.
        positive.setOnClickListener(positiveListener);
        negative.setOnClickListener(negativeListener);
    }

}
