/*
 * Builds a vertical screen in code that shows MainActivity's update description and a button,
 * which opens MainActivity's update link in whatever app handles ACTION_VIEW for it.
 */
package com.oblarix.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the update description that MainActivity received and opens the update link.
 */
public class UpdateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView description = new TextView(this);
        description.setText(MainActivity.updateDescription);
        Button update = new Button(this);
        update.setText("Update");
        // The link is read each time the button is pressed, while the description was read only
        // once in onCreate.
        update.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.updateLink))));
        layout.addView(description);
        layout.addView(update);
        setContentView(layout);
    }
}
