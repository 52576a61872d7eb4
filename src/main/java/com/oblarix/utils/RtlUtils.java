/*
 * Switches the activity's window to right-to-left layout when the isRTL string resource parses as
 * true; setLayoutDirection needs API 17, so older devices stay unchanged.
 */
package com.oblarix.utils;

import android.app.Activity;
import android.view.View;

import com.oblarix.R;

public class RtlUtils {

    public static void applyRtlLayout(Activity activity) {
        if (Boolean.parseBoolean(activity.getString(R.string.isRTL))) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }
    }
}
