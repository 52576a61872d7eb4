// Stand-in for OneSignal (its init builder): keeps the opened-notification handler.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    /**
     * Public only in this stub, not in OneSignal.
     */
    public static NotificationOpenedHandler notificationOpenedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static class Builder {

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            notificationOpenedHandler = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        /**
         * Starts nothing, unlike OneSignal's init.
         */
        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }
}
