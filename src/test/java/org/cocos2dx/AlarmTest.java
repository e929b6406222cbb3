/*
 * Robolectric tests of the alarm path. Launching the game schedules the two standing alarms, Lua
 * pushes schedule or replace alarms by id, and a fired alarm posts a notification whose dismissal
 * empties the store. Each test starts from a launched AppActivity in UTC.
 */
package org.cocos2dx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Looper;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.cocos2dx.Alarm.BLAlarm;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences store = app.getSharedPreferences("LocalNotificationSet", 0);

    @Before
    public void startGame() {
        // UTC keeps today() and the code's Calendar in one zone without daylight-saving shifts, so
        // daily intervals are exactly INTERVAL_DAY.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // A stale entry seeded before launch. The assertion below expects only ids 1 and 2
        // afterwards, so launching clears the store first.
        store.edit().putString("7", "{}").commit();
        Robolectric.setupActivity(AppActivity.class);
    }

    private List<ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /**
     * Alarms are matched by request code, which Manager sets to the alarm id. Each id must have
     * exactly one RTC_WAKEUP alarm.
     */
    private ScheduledAlarm alarm(int id) {
        List<ScheduledAlarm> found = alarms().stream()
                .filter(a -> shadowOf(a.operation).getRequestCode() == id).collect(Collectors.toList());
        assertEquals(1, found.size());
        assertEquals(AlarmManager.RTC_WAKEUP, found.get(0).type);
        return found.get(0);
    }

    /**
     * Epoch milliseconds of hour:minute, a given number of days from today, in the default zone.
     */
    private static long today(int days, int hour, int minute) {
        return LocalDate.now().plusDays(days).atTime(hour, minute).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long next9() {
        // The next 9:00: today's if it is still ahead, else tomorrow's. At 10:30 it is 9:00
        // tomorrow.
        return today(today(0, 9, 0) < System.currentTimeMillis() ? 1 : 0, 9, 0);
    }

    @Test
    public void initSchedulesLoginBonusAndLeagueAlarms() {
        // Id 1 repeats daily from the next 9:00, and id 2 repeats weekly from midnight two days
        // ahead.
        assertEquals(2, alarms().size());
        assertEquals(next9(), alarm(1).triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(1).interval);
        assertEquals(today(2, 0, 0), alarm(2).triggerAtTime);
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarm(2).interval);
        assertEquals(Set.of("1", "2"), store.getAll().keySet());
    }

    @Test
    public void pushesFromLuaScheduleByIdAndReplace() {
        long at = System.currentTimeMillis() + 60000;
        BLAlarm.toPush("{\"id\":5,\"at\":" + at + ",\"every\":\"hour\"}");
        // The same id with no "every" replaces the hourly alarm with a one-shot one, interval 0.
        BLAlarm.toPush("{\"id\":5,\"at\":" + (at + 1000) + "}");
        BLAlarm.toPush("not json");
        // Three alarms means ids 1, 2 and 5, so the invalid JSON scheduled nothing.
        assertEquals(3, alarms().size());
        assertEquals(at + 1000, alarm(5).triggerAtTime);
        assertEquals(0, alarm(5).interval);

        BLAlarm.toLoginPush("{\"id\":6}");
        // A login push lands a day after the next 9:00 and repeats daily.
        assertEquals(next9() + AlarmManager.INTERVAL_DAY, alarm(6).triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm(6).interval);
    }

    @Test
    public void firedAlarmShowsNotificationAndDismissClearsStore() throws Exception {
        BLAlarm.getInstance().toLocalPush("Spin", "Bonus", 5, 0, 9, 0);
        alarm(5).operation.send();
        // Idling the main looper delivers the broadcast to the receiver, which posts the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Spin", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bonus", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(AppActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Dismissing sends the delete intent, and the test expects the whole store to be empty
        // afterwards.
        n.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.getAll().isEmpty());
    }

    @Test
    public void localTimeAlreadyPassedTodayMovesToTomorrow() {
        LocalTime now = LocalTime.now();
        // The current minute has already begun, so the requested local time counts as passed and
        // moves to tomorrow.
        assertEquals(today(1, now.getHour(), now.getMinute()), BLAlarm.getInstance().getLocalTime(0, now.getHour(), now.getMinute()));
    }
}
