/*
 * Stateless singleton that adapts the static method h_2.q to the h_2.a callback over a JsonReader,
 * built once in the static initializer and returned by a().
 */
package com.google.firebase.crashlytics.b.i.x;

import android.util.JsonReader;

final class f_2 implements h_2.a {
    private static final f_2 a;

    private f_2() {
    }

    public static h_2.a a() {
        return a;
    }

    @Override
    public Object a(JsonReader jsonReader) {
        try {
            return h_2.q(jsonReader);
        } catch (Throwable e) {
            // Any throwable from h_2.q, checked ones included, propagates unwrapped, and rethrow$
            // never returns.
            throw rethrow$(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable e) throws T {
        throw (T) e;
    }

    static {
        a = new f_2();
    }
}
