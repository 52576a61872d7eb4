// Stand-in for OneSignal's OSNotificationOpenResult.
package com.onesignal;

public class OSNotificationOpenResult {
}
