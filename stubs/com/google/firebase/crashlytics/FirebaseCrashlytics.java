// Stand-in for Firebase Crashlytics' FirebaseCrashlytics.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    public static FirebaseCrashlytics getInstance() {
        // A new object each call, unlike Firebase's shared instance; setters do nothing.
        return new FirebaseCrashlytics();
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    public void setCustomKey(String key, boolean value) {
    }

    public void setCustomKey(String key, double value) {
    }

    public void setCustomKey(String key, float value) {
    }

    public void setCustomKey(String key, int value) {
    }

    public void setCustomKey(String key, long value) {
    }

    public void setCustomKey(String key, String value) {
    }
}
