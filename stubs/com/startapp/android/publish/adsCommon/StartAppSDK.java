// Stand-in for StartApp's StartAppSDK.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    /**
     * Initialises nothing, unlike StartApp's.
     */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
