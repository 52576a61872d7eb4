// Stand-in for AdColony's AdColony: configuring does nothing, and every interstitial request answers "not filled" on the main thread.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    public static void configure(Context context, f_2 options, String appId, String... zoneIds) {
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onRequestNotFilled(new AdColonyZone()));
    }
}
