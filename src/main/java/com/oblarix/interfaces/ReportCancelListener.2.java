package com.oblarix.interfaces;

import android.content.DialogInterface;

/**
 * Only the action dialog needs closing here. The alert closes itself when one of its buttons is
 * pressed.
 */
class ReportCancelListener implements DialogInterface.OnClickListener {
    final ReportClickListener reportListener;

    ReportCancelListener(ReportClickListener reportListener) {
        this.reportListener = reportListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        reportListener.dialog.dismiss();
    }
}
