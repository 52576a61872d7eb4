package com.oblarix.activities;

/**
 * The second in-app player choice; it plays the "videoUrl" extra as TVPlayActivity does.
 */
public class VideoPlayActivity extends TVPlayActivity {
}
