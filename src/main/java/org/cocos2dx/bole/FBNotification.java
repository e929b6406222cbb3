/*
 * Connects Facebook push and app-event tracking to the Cocos2d-x activity through one lazily
 * created shared instance. handlePush copies a remote message's data into a bundle and attaches it
 * as the "push" extra of an intent that reopens AppActivity. A local notification carrying that
 * intent is posted only when the message has no notification payload. When the activity starts
 * from such an intent, init logs the push open, and onResume and onPause mark the app active and
 * inactive.
 */
package org.cocos2dx.bole;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

import slots.swf.vegas.casino.games.R;

public class FBNotification {
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static FBNotification instance = null;
    private static int luaFuncId = 0;
    private PowerManager.WakeLock wakeLock;

    public static FBNotification getInstance() {
        if (instance == null) {
            instance = new FBNotification();
        }
        return instance;
    }

    public void init() {
        FacebookSdk.sdkInitialize(Cocos2dxHelper.getActivity().getApplicationContext());
        Intent startingIntent = Cocos2dxHelper.getActivity().getIntent();
        // Non-null when the activity was launched with a "push" extra, such as the tap intent
        // built in handlePush.
        Bundle b = startingIntent.getBundleExtra("push");
        String action = startingIntent.getAction();
        // Log the app being opened from a push notification
        if (b != null) {
            AppEventsLogger logger = AppEventsLogger.newLogger(Cocos2dxHelper.getActivity());
            logger.logPushNotificationOpen(b, action);
        }
    }

    public void onNewIntent() {
    }

    public void handlePush(Context context, RemoteMessage remoteMessage) {
        Bundle FBdata = new Bundle();
        for (Map.Entry<String,String> item : remoteMessage.getData().entrySet()) {
            FBdata.putString(item.getKey(), item.getValue());
        }
        final Intent defaultAction = new Intent(context, AppActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("push", FBdata);
        // With SINGLE_TOP, a running AppActivity at the top gets this intent through onNewIntent,
        // which is empty here, so init does not log that open.
        defaultAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Messages with a notification payload are only logged, and no local notification is
        // posted for them.
        if (remoteMessage.getNotification() != null) {
            Log.d("FBNotification", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        } else {
            final String title = FBdata.getString("title");
            final String body = FBdata.getString("body");
            // A missing title shows as empty text and a missing body as "Hello !!!".
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.icon)
                    .setLargeIcon(getBitmapRes(context, R.mipmap.icon))
                    .setContentTitle(title == null ? "" : title)
                    .setContentText(body == null ? "Hello !!!" : body)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, 0, defaultAction, PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 123 makes each new push replace the earlier notification instead of
            // stacking.
            mNotificationManager.notify(123, mBuilder.build());
        }
    }

    public Bitmap getBitmapRes(Context context, int rId) {
        // Returns null if the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), rId);
    }

    public void onResume() {
        AppEventsLogger.activateApp(Cocos2dxHelper.getActivity());
    }

    public void onPause() {
        AppEventsLogger.deactivateApp(Cocos2dxHelper.getActivity());
    }
}
