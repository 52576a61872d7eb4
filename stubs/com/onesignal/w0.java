// Stand-in for OneSignal's OSNotificationOpenResult (under its short name).
package com.onesignal;

public class w0 {
}
