package com.oblarix.interfaces;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * Sends the report with the issue text and the chosen link name.
 */
class ReportSubmitListener implements DialogInterface.OnClickListener {
    final ReportClickListener reportListener;
    final Spinner sp;
    final EditText editText;

    ReportSubmitListener(ReportClickListener reportListener, Spinner sp, EditText editText) {
        this.reportListener = reportListener;
        this.sp = sp;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The spinner is read only when it was shown. Otherwise selectedLink still holds "LINK 1",
        // set when the dialog opened.
        if (reportListener.movie.getLinks().size() > 1) {
            reportListener.listener.fragment.selectedLink = String.valueOf(sp.getSelectedItem());
            reportListener.dialog.dismiss();
        }
        reportListener.listener.fragment.reportMovie(editText.getText().toString(), reportListener.movie,
                reportListener.listener.fragment.selectedLink);
        reportListener.dialog.dismiss();
    }
}
