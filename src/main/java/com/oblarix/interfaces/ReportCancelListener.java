/*
 * Closes the channel's long-press action dialog when the report form is cancelled; the form itself
 * closes on its button press.
 */
package com.oblarix.interfaces;

import android.content.DialogInterface;

class ReportCancelListener implements DialogInterface.OnClickListener {
    final ReportClickListener reportListener;

    ReportCancelListener(ReportClickListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.reportListener.dialog.dismiss();
    }
}
