package com.oblarix.interfaces;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.oblarix.R;

import app.models.Channel2;
import app.models.ChannelLink;

import java.util.ArrayList;
import java.util.List;

class ReportClickListener implements View.OnClickListener {
    final HomeChannelClickListener listener;
    final Channel2 channel;

    ReportClickListener(HomeChannelClickListener listener, Channel2 channel) {
        this.listener = listener;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(listener.fragment.getActivity());
        dialog.setTitle("Report Chanel: " + channel.getTitle());
        View customLayout = View.inflate(listener.fragment.getActivity(), R.layout.report_frag, null);
        dialog.setView(customLayout);
        EditText reportText = customLayout.findViewById(R.id.issue);
        Spinner spinner = customLayout.findViewById(R.id.spinner1);
        List<String> spinnerArray = new ArrayList<>();
        if (channel.getStreams().size() > 1) {
            for (ChannelLink stream : channel.getStreams()) {
                spinnerArray.add(stream.getName());
            }
        } else {
            listener.fragment.selectedLink = "LINK 1";
            spinner.setVisibility(View.GONE);
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(listener.fragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spinner.setAdapter(spinnerArrayAdapter);
        dialog.setPositiveButton("Submit ",  new ReportSubmitClickListener(this, spinner, reportText));
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }
}
