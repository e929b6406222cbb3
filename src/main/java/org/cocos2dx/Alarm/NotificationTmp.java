/*
 * Pairs a built Notification with its id, so show posts it through NotificationManager under that
 * id and replaces any notification already shown with it.
 */
package org.cocos2dx.Alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationTmp {
    private final Context context;
    private final int id;
    private final Notification notification;

    NotificationTmp(Context context, int id, Notification notification) {
        this.context = context;
        this.id = id;
        this.notification = notification;
    }

    public void show() {
        NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyMgr.notify(id, notification);
    }
}
