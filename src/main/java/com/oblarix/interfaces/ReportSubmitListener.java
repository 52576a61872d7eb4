/*
 * Sends the report when Submit is pressed. The link name comes from the spinner for multi-stream
 * channels, or from the fallback that ReportClickListener already stored, and the long-press
 * dialog is then closed.
 */
package com.oblarix.interfaces;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

class ReportSubmitListener implements DialogInterface.OnClickListener {
    final ReportClickListener reportListener;
    final Spinner linkSpinner;
    final EditText issueText;

    ReportSubmitListener(ReportClickListener reportListener, Spinner spinner, EditText editText) {
        this.reportListener = reportListener;
        this.linkSpinner = spinner;
        this.issueText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.reportListener.channel.getStreams().size() > 1) {
            // For streams [A, B] with B picked, selectedLink becomes "B" before the report is
            // posted.
            this.reportListener.itemListener.fragment.selectedLink = String.valueOf(this.linkSpinner.getSelectedItem());
            this.reportListener.dialog.dismiss();
        }
        this.reportListener.itemListener.fragment.postChannelReport(this.issueText.getText().toString(), this.reportListener.channel, this.reportListener.itemListener.fragment.selectedLink);
        this.reportListener.dialog.dismiss();
    }
}
