package com.oblarix.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    /**
     * Returns how many columns columnWidthDp wide fit across the screen, rounded. The grids
     * use it as their span count in landscape.
     */
    public static int columnCount(Context context, float columnWidthDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density / columnWidthDp + 0.5d);
    }
}
