package com.oblarix.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Despite its name, returns how many columns dp wide fit across the screen, rounded. The grids
     * use it as their span count in landscape.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (((double) (displayMetrics.widthPixels / displayMetrics.density / dp)) + 0.5d);
    }
}
