// Stand-in for OneSignal (its init builder, under its short names): keeps the opened-notification handler.
package com.onesignal;

import android.content.Context;

public class l1 {

    public static a0 notificationOpenedHandler;

    public interface a0 {
        void a(w0 result);
    }

    public enum c0 {
        Notification
    }

    public static class q {

        public void a(a0 handler) {
            notificationOpenedHandler = handler;
        }

        public void a(c0 displayOption) {
        }

        public void a() {
        }
    }

    public static q o(Context context) {
        return new q();
    }
}
