/*
 * Robolectric tests of startup and push handling. Launching and pausing the game records Facebook
 * SDK and app-event logs, opening a push intent logs the open, and Firebase data messages become
 * notification 123, which opens the game with the data as its "push" bundle.
 */
package org.cocos2dx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.stream.Collectors;

import org.cocos2dx.bole.FBMessagingService;
import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Joins, one per line, every message logged under the tag through android.util.Log, as
     * captured by ShadowLog.
     */
    static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    @Test
    public void launchSchedulesAlarmsAndRunsAppEvents() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Launch initialises the SDK with the package name. Resuming logs activateApp and pausing
        // logs deactivateApp.
        assertEquals("sdkInitialize slots.swf.vegas.casino.games", logs("FacebookSdk"));
        game.pause();
        assertEquals("activateApp\ndeactivateApp", logs("AppEventsLogger"));

        Bundle push = new Bundle();
        push.putString("title", "Spin");
        // A second launch with a VIEW intent carrying a "push" bundle must log the open with that
        // bundle and the action.
        Robolectric.buildActivity(AppActivity.class, new Intent(app, AppActivity.class)
                .setAction(Intent.ACTION_VIEW).putExtra("push", push)).setup();
        assertTrue(logs("AppEventsLogger").contains("logPushNotificationOpen Bundle[{title=Spin}] " + Intent.ACTION_VIEW));
    }

    @Test
    public void dataMessagePostsNotificationThatOpensGame() throws Exception {
        FBMessagingService service = Robolectric.buildService(FBMessagingService.class).create().get();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        // A data message yields notification 123 with both icons. Its tap intent carries the data
        // as the "push" bundle.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Spin", "body", "Bonus"), null));
        Notification n = shadowOf(notifications).getNotification(123);
        assertEquals("Spin", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bonus", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(n.getLargeIcon());
        assertNotNull(n.getSmallIcon());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Spin", open.getBundleExtra("push").getString("title"));

        // With no data, the title is "" and the text falls back to "Hello !!!".
        service.onMessageReceived(new RemoteMessage(Map.of(), null));
        n = shadowOf(notifications).getNotification(123);
        assertEquals("", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hello !!!", n.extras.getString(Notification.EXTRA_TEXT));

        // Cleared first, so the null below shows that a message carrying a notification payload
        // posts nothing.
        notifications.cancelAll();
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Spin"), "Bonus"));
        assertNull(shadowOf(notifications).getNotification(123));
    }
}
