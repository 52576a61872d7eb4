/*
 * Static helpers for the player UI. One resolves a drawable from the context's current theme by
 * attribute. The other formats a millisecond duration as a signed clock string.
 */
package com.halilibo.bettervideoplayer.l;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class b {

    /**
     * Loads the theme defined drawable for a 'dynamic' control.
     *
     * @param attrName Attribute that contains the reference of the drawable.
     */
    public static Drawable a(Context context, int attrName) {
        // No default is passed, so the theme's result is returned as it is, which can be null.
        return a(context, attrName, null);
    }

    /**
     * Looks up the single attribute in the theme. The default is used only when the theme yields
     * no drawable and a default was given.
     */
    private static Drawable a(Context context, int attrName, Drawable defaultDrawable) {
        int[] icons = new int[] { attrName };
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(icons);
        try {
            Drawable loadedDrawable = styledAttributes.getDrawable(0);
            return loadedDrawable == null && defaultDrawable != null ? defaultDrawable : loadedDrawable;
        } finally {
            // Recycling in finally releases the TypedArray even if getDrawable throws.
            styledAttributes.recycle();
        }
    }

    /**
     * Each unit is a full count, and the larger unit is subtracted to get the field. For example,
     * 3,725,000 ms gives hours 1, minutes 62 and seconds 3725, so the result is 01:02:05, or
     * -01:02:05 when negative is true. With 125,000 ms, hours is 0 and the result is 02:05. The
     * sign comes only from the flag, so millis is expected to be the magnitude.
     */
    public static String a(long millis, boolean negative) {
        final long hours = TimeUnit.MILLISECONDS.toHours(millis);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);
        final String sign = negative ? "-" : "";
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%s%02d:%02d:%02d", sign, hours, minutes - TimeUnit.HOURS.toMinutes(hours), seconds - TimeUnit.MINUTES.toSeconds(minutes));
        } else {
            return String.format(Locale.getDefault(), "%s%02d:%02d", sign, minutes, seconds - TimeUnit.MINUTES.toSeconds(minutes));
        }
    }
}
