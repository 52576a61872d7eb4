/*
 * Reports whether any installed broadcast receiver matches the intent, by querying the context's
 * package manager with no flags.
 */
package com.onesignal.y2.d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class a {
    public static boolean a(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        // A null result is treated like an empty list and gives false.
        return receivers != null && receivers.size() > 0;
    }
}
