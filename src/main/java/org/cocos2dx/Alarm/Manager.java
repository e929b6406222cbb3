/*
 * Schedules local alarms: schedule stores each options JSON in the "LocalNotificationSet"
 * preferences under its id as a string, then sets an RTC_WAKEUP alarm whose broadcast carries that
 * JSON and whether the id was already stored. The alarm is one-shot or repeating by the "every"
 * unit. Every instance is a fresh wrapper over the context, so all state lives in the preferences
 * and AlarmManager.
 */
package org.cocos2dx.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps each scheduled alarm's options in the "LocalNotificationSet" preferences under its id and
 * sets the Android alarm that broadcasts them to TriggerReceiver.
 */
public class Manager {
    static final String PREF_KEY = "LocalNotificationSet";
    static final String EXTRA_OPTIONS = "options";
    static final String EXTRA_UPDATED = "updated";
    // Values of BLAlarm.KEY_EVERY and the Calendar field that one such unit adds.
    private static final List<String> UNITS = List.of(BLAlarm.KEY_MINUTE, BLAlarm.KEY_HOUR,
            BLAlarm.KEY_DAY, BLAlarm.KEY_WEEK, BLAlarm.KEY_MONTH, BLAlarm.KEY_YEAR);
    /**
     * Parallel to UNITS by index, so both lists must keep the same order.
     */
    private static final int[] FIELDS = {Calendar.MINUTE, Calendar.HOUR_OF_DAY,
            Calendar.DAY_OF_YEAR, Calendar.WEEK_OF_YEAR, Calendar.MONTH, Calendar.YEAR};

    private final Context context;

    private Manager(Context context) {
        this.context = context;
    }

    public static Manager getInstance(Context context) {
        return new Manager(context);
    }

    public static void cleanAllInfo(Context context) {
        // commit writes synchronously, so the store is empty once this returns.
        context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public void schedule(JSONObject options) {
        int id = options.optInt(BLAlarm.KEY_ID);
        long at = options.optLong(BLAlarm.KEY_AT);
        SharedPreferences prefs = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
        String json = options.toString();
        // Checked before the put, so updated is true only when this id was scheduled before.
        boolean updated = prefs.contains("" + id);
        prefs.edit().putString("" + id, json).commit();

        Intent intent = new Intent(context, TriggerReceiver.class)
                .putExtra(EXTRA_OPTIONS, json)
                .putExtra(EXTRA_UPDATED, updated);
        // The same id gives the same PendingIntent, so AlarmManager replaces that id's earlier
        // alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A missing or unknown unit makes indexOf return -1, and the alarm then fires only once.
        int unit = UNITS.indexOf(options.optString(BLAlarm.KEY_EVERY));
        if (unit < 0) {
            // optLong gives 0 when "at" is missing, a time in the past, which AlarmManager fires
            // at once.
            am.set(AlarmManager.RTC_WAKEUP, at, pi);
            return;
        }
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(at);
        // The interval is measured by the calendar once, from the first trigger. A "day" at 09:00
        // UTC gives 86,400,000 ms. A "month" starting on 31 January ends on the last day of
        // February, and that length is then reused for every repeat.
        next.add(FIELDS[unit], 1);
        am.setRepeating(AlarmManager.RTC_WAKEUP, at, next.getTimeInMillis() - at, pi);
    }
}
