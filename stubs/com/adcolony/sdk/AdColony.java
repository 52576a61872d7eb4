// Stand-in for AdColony's AdColony: every interstitial request answers "not filled" on the main thread.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColony {

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone()));
    }
}
