/*
 * Submit handler of the report dialog: it settles which stream the report refers to, then passes
 * the typed text, the channel and that stream name to the fragment's sendChannelReport.
 */
package com.oblarix.interfaces;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

class ReportSubmitClickListener implements DialogInterface.OnClickListener {
    final HomeChannelClickListener.ReportClickListener reportListener;
    final Spinner spinner;
    final EditText text;

    ReportSubmitClickListener(HomeChannelClickListener.ReportClickListener reportListener, Spinner spinner, EditText text) {
        this.reportListener = reportListener;
        this.spinner = spinner;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same test as the dialog builder uses. Only with more than one stream is the spinner
        // shown, so only then is its selection used; otherwise the LINK 1 value stored when the
        // dialog opened stays in selectedLink.
        if (reportListener.channel.getStreams().size() > 1) {
            reportListener.listener.fragment.selectedLink = String.valueOf(spinner.getSelectedItem());
        }
        reportListener.listener.fragment.sendChannelReport(text.getText().toString(), reportListener.channel, reportListener.listener.fragment.selectedLink);
    }
}
