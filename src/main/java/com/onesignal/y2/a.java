/*
 * Declares a method returning a list of strings and a method taking a context, a component and a
 * count that can throw b.
 */
package com.onesignal.y2;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public interface a {
    List<String> a();
    void a(Context context, ComponentName component, int count) throws b;
}
