/*
 * Turns an alarm's options JSON into a NotificationTmp: the title and text come from the options,
 * and a tap or a dismissal is routed through PendingIntents keyed by the alarm id.
 */
package org.cocos2dx.Alarm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;

import slots.swf.vegas.casino.games.R;

/**
 * Builds the notification of an alarm: a tap opens the game, dismissing it broadcasts to
 * ClearReceiver.
 */
public class Builder {
    private final Context context;
    private final JSONObject options;

    public Builder(Context context, JSONObject options) {
        this.context = context;
        this.options = options;
    }

    public NotificationTmp build() {
        // optInt yields 0 when the id is missing. The id serves as the notification id and as the
        // request code of both PendingIntents, so each alarm's intents stay apart, and
        // FLAG_UPDATE_CURRENT refreshes those of a repeated id.
        int id = options.optInt(BLAlarm.KEY_ID);
        // With NEW_TASK and SINGLE_TOP, a running game receives the tap through onNewIntent
        // instead of starting a second activity.
        Intent open = new Intent(context, AppActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intent clear = new Intent(context, ClearReceiver.class);
        // Missing title or text fall back to "" through optString. Auto-cancel removes the
        // notification once it is tapped.
        return new NotificationTmp(context, id, new NotificationCompat.Builder(context)
                .setContentTitle(options.optString(BLAlarm.KEY_TITLE))
                .setContentText(options.optString(BLAlarm.KEY_TEXT))
                .setSmallIcon(R.mipmap.icon)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT))
                .setDeleteIntent(PendingIntent.getBroadcast(context, id, clear, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }
}
