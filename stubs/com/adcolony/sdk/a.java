// Stand-in for AdColony's configure call (AdColony.configure under its short name).
package com.adcolony.sdk;

import android.content.Context;

public class a {

    public static void a(Context context, f_2 options, String appId, String... zoneIds) {
    }
}
