/*
 * Application subclass that keeps a static reference to itself for getInstance. It stores the
 * notification on/off setting in the LiveTV preferences under IsNotification, which defaults to
 * true when unset. MultiDex is installed during attachBaseContext. onCreate sets the default font
 * used by the activities' CalligraphyContextWrapper and starts OneSignal with a handler that opens
 * SplashActivity.
 */
package com.oblarix.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.oblarix.R;

import androidx.multidex.MultiDex;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    public MyApplication() {
        // Assigned in the constructor so getInstance returns this object even before onCreate, for
        // example during attachBaseContext.
        instance = this;
    }

    private static MyApplication instance;
    public SharedPreferences prefs;
    public String prefsName = "LiveTV";

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public void setNotificationEnabled(boolean isEnabled) {
        // Reloads the preferences on every call, so the prefs field always holds the last object
        // loaded.
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsNotification", isEnabled);

        // apply writes to disk in the background, but the in-memory value changes at once, so an
        // isNotificationEnabled call right after sees the new value.
        editor.apply();
    }

    public boolean isNotificationEnabled() {
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

        boolean isEnabled = prefs.getBoolean("IsNotification", true);
        return isEnabled;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate so classes in secondary dex files can be loaded when onCreate
        // runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/custom.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());


        OneSignal.Builder builder = OneSignal.startInit(this);

        builder.setNotificationOpenedHandler(new MyApplication.NotificationOpenedHandler());
        // With this option a notification received while the app is in the foreground is still
        // shown as a system notification.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        builder.init();
        instance = this;
    }

    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // This method fires once a notification event is opened.
            Intent intent = new Intent(MyApplication.this, SplashActivity.class);
            // The start comes from the application context, not from an activity, so
            // FLAG_ACTIVITY_NEW_TASK is required.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
