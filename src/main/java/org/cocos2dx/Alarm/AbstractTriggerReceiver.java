/*
 * Turns an alarm broadcast back into a notification: onReceive parses the options JSON that
 * Manager put into the intent, wraps it in a Builder, lets the subclass turn that into a
 * NotificationTmp, and hands the result to onTrigger with the intent's updated flag.
 */
package org.cocos2dx.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the broadcast of an alarm set by Manager and rebuilds its options into a notification.
 */
public abstract class AbstractTriggerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject options = new JSONObject(intent.getStringExtra(Manager.EXTRA_OPTIONS));
            NotificationTmp notification = buildNotification(new Builder(context, options));
            // The updated flag defaults to false when the intent lacks it.
            onTrigger(notification, intent.getBooleanExtra(Manager.EXTRA_UPDATED, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void onTrigger(NotificationTmp notification, boolean updated);

    public abstract NotificationTmp buildNotification(Builder builder);
}
