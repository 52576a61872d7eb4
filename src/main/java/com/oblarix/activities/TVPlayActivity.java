/*
 * Plays the URL from the "videoUrl" extra in a VideoView built in code, with no layout file and no
 * playback controls attached.
 */
package com.oblarix.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

/**
 * The in-app player: plays the "videoUrl" extra in a VideoView.
 */
public class TVPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        // Uri.parse throws on a null string, so starting this screen without the extra fails here.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
        videoView.start();
    }
}
