package com.oblarix.interfaces;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.oblarix.R;
import app.models.Category;
import app.models.MovieLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the report dialog for one movie and closes the action dialog behind it.
 */
class ReportClickListener implements View.OnClickListener {

    final MovieItemClickListener listener;
    final Category movie;
    final Dialog dialog;

    ReportClickListener(MovieItemClickListener listener, Category movie, Dialog dialog) {
        this.listener = listener;
        this.movie = movie;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(listener.fragment);

        alert.setTitle("Report Movie: " + movie.getTitle());
        View frame = View.inflate(listener.fragment, R.layout.report_frag, null);
        EditText editText = (EditText) frame.findViewById(R.id.issue);
        Spinner sp = (Spinner) frame.findViewById(R.id.spinner1);
        List<String> links = new ArrayList<>();
        // A name list is only needed when there are several links to choose from.
        if (movie.getLinks().size() > 1) {
            for (MovieLink l : movie.getLinks()) {
                links.add(l.getName());
            }
        } else {
            // With one link, the spinner is hidden and the link is fixed to "LINK 1". The submit
            // handler then keeps this value.
            listener.fragment.selectedLink = "LINK 1";
            sp.setVisibility(View.GONE);
        }
        sp.setAdapter(new ArrayAdapter<>(listener.fragment, android.R.layout.simple_spinner_dropdown_item, links));
        alert.setView(frame);
        alert.setPositiveButton("Submit", new ReportSubmitListener(this, sp, editText));
        alert.setNegativeButton("Cancel", new ReportCancelListener(this));
        alert.show();
        dialog.dismiss();
    }
}
