/*
 * Opens a report form for the long-pressed channel: a text field for the issue, plus a spinner of
 * stream names when the channel has more than one stream. For a single-stream channel it stores a
 * fallback link name on the activity instead. It hands the spinner, the text field and itself to
 * the Submit and Cancel listeners.
 */
package com.oblarix.interfaces;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.oblarix.R;

import java.util.ArrayList;
import java.util.List;

import app.models.Channel2;
import app.models.ChannelLink;

class ReportClickListener implements View.OnClickListener {
    final ItemTouchListener itemListener;
    final Channel2 channel;
    final Dialog dialog;

    ReportClickListener(ItemTouchListener itemListener, Channel2 channel, Dialog dialog) {
        this.itemListener = itemListener;
        this.channel = channel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.itemListener.fragment);
        alertDialog.setTitle("Report Channel: " + this.channel.getTitle());
        View reportView = View.inflate(this.itemListener.fragment, R.layout.report_frag, null);
        alertDialog.setView(reportView);
        EditText issue = reportView.findViewById(R.id.issue);
        Spinner linkSpinner = reportView.findViewById(R.id.spinner1);
        List<String> linkNames = new ArrayList<>();
        // Spinner positions follow the stream order, so the chosen item's text is that stream's
        // name.
        if (this.channel.getStreams().size() > 1) {
            for (ChannelLink link : this.channel.getStreams()) {
                linkNames.add(link.getName());
            }
        } else {
            // With a single stream there is nothing to choose
            this.itemListener.fragment.selectedLink = "LINK 1";
            linkSpinner.setVisibility(View.GONE);
        }
        // With one stream or none, the spinner is hidden with an empty adapter, and
        // ReportSubmitListener then sends the fallback name.
        linkSpinner.setAdapter(new ArrayAdapter<>(this.itemListener.fragment, android.R.layout.simple_spinner_dropdown_item, linkNames));
        alertDialog.setPositiveButton("Submit ", new ReportSubmitListener(this, linkSpinner, issue));
        alertDialog.setNegativeButton("Cancel", new ReportCancelListener(this));
        alertDialog.show();
    }
}
