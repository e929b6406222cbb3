/*
 * Empties the "LocalNotificationSet" preferences whenever this receiver gets a broadcast, whatever
 * the intent holds.
 */
package org.cocos2dx.Alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ClearReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        
    	SharedPreferences prefs = context.getSharedPreferences("LocalNotificationSet", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously before onReceive returns.
        editor.commit();        
    }
}
