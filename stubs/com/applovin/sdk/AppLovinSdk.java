// Stand-in for AppLovin's AppLovinSdk.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        // A new object each call, unlike AppLovin's shared instance.
        return new AppLovinSdk();
    }

    public AppLovinAdService getAdService() {
        return new AppLovinAdService();
    }
}
