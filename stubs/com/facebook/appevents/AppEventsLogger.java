// Stand-in for the Facebook SDK's app events: logs each event instead of sending it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logPushNotificationOpen(Bundle payload, String action) {
        Log.i(TAG, "logPushNotificationOpen " + payload + " " + action);
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.i(TAG, "deactivateApp");
    }
}
