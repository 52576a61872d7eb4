/*
 * Callback that InterstitialAdRotator calls when an ad attempt is over.
 */
package com.oblarix.utils;

public interface AdCallback {
    void onFinished();
}
