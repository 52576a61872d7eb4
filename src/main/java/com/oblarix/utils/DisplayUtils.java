package com.oblarix.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) (((double) (displayMetrics.widthPixels / displayMetrics.density / dp)) + 0.5d);
    }
}
