/*
 * Shows each notification as soon as it triggers, after logging, and builds notifications with the
 * builder's defaults.
 */
package org.cocos2dx.Alarm;

import android.util.Log;

public class TriggerReceiver extends AbstractTriggerReceiver {


    @Override
    public void onTrigger(NotificationTmp notification,
            boolean updated) {
    	Log.i("cocos2dnot", "on trigger");

        // The updated flag is ignored.
        notification.show();
    }

    @Override
    public NotificationTmp buildNotification(
            Builder builder) {
        // notification customize

        return builder.build();
    }
}
