/*
 * Schedules local notifications through Manager, each described by a JSON object holding an id,
 * title, text, a repeat unit under "every" and a first fire time in milliseconds under "at". init
 * must run first, on the Cocos2d-x activity: it clears shown notifications and stored info, then
 * schedules two fixed reminders. toLocalPush builds the object from its parts, while toPush and
 * toLoginPush parse a caller's JSON string. Every computed "at" value comes from getLocalTime.
 */
package org.cocos2dx.Alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class BLAlarm {
	
	public static final String KEY_EVERY = "every";
	public static final String KEY_AT = "at";
	public static final String KEY_TITLE = "title";
	public static final String KEY_ID = "id";
	public static final String KEY_TEXT = "text";

	public static final String KEY_YEAR = "year";
	public static final String KEY_MONTH = "month";
	/**
	 * "week" and "day" also serve as values stored under KEY_EVERY, naming the repeat unit.
	 */
	public static final String KEY_WEEK = "week";

	public static final String KEY_DAY = "day";
	public static final String KEY_HOUR = "hour";
	public static final String KEY_MINUTE = "minute";

	static private BLAlarm instance = null;
	
	/**
	 * Created on first call; toLoginPush reaches getLocalTime through it.
	 */
	public static BLAlarm getInstance(){
		if (instance==null) instance = new BLAlarm();
		return instance;
	}
	private Manager manager;
	public void init() {
		final Context context = Cocos2dxHelper.getActivity().getApplicationContext();
		context.getPackageName();
	        NotificationManager notifyMgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
	  
	        // 通知バーに表示していたLocalNotificationをすべて削除
	        notifyMgr.cancelAll();
			// Stored for this instance, though the scheduling methods below fetch Manager again
			// from the context.
			manager = Manager.getInstance(context);
			Manager.cleanAllInfo(context);
			// Daily at 9:00 as id 1; the next call, with day 2, repeats weekly from midnight two
			// days ahead.
			toLocalPush("Login Bonus", "Take a spin and have a good day.", 1, 0, 9, 0);
			toLocalPush("League Champions over", "League Champions over.Take your Bonus.", 2, 2, 0, 0 );

	}
	
	public void toLocalPush(String title,String text,int id,int day ,int hour, int minute){
    	JSONObject obj= new JSONObject();
		try {
		obj.put(BLAlarm.KEY_ID,id);
		// Any positive day selects a weekly repeat, zero or negative a daily one.
		if (day > 0) obj.put(BLAlarm.KEY_EVERY, BLAlarm.KEY_WEEK);
		else obj.put(BLAlarm.KEY_EVERY, BLAlarm.KEY_DAY);
		obj.put(BLAlarm.KEY_TITLE, title);
		obj.put(BLAlarm.KEY_TEXT, text);
		obj.put(BLAlarm.KEY_AT, getLocalTime(day,hour,minute));
		} catch (JSONException e) {
			e.printStackTrace();
		}		    	
		Context context = Cocos2dxHelper.getActivity().getApplicationContext();
		Manager.getInstance(context).schedule(obj);
	}

	
	static public void toPush(String jsonStr){
		try {
			JSONObject obj=new JSONObject(jsonStr);
			Context context = Cocos2dxHelper.getActivity().getApplicationContext();
			Manager.getInstance(context).schedule(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	static public void toLoginPush(String jsonStr){
		try {
			JSONObject obj=new JSONObject(jsonStr);
			obj.put(BLAlarm.KEY_EVERY,BLAlarm.KEY_DAY);
			// Next 9:00 plus 24 hours. At 10:00 today, next 9:00 is tomorrow, so
			// this gives 9:00 the day after tomorrow.
			obj.put(BLAlarm.KEY_AT, BLAlarm.getInstance().getLocalTime(0,9,0)+AlarmManager.INTERVAL_DAY);
			Context context=Cocos2dxHelper.getActivity().getApplicationContext();
			Manager.getInstance(context).schedule(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public long getLocalTime(int day,int hour,int minute)
	{
    	//それぞれの時刻からミリ秒に変換
    	// カレンダ情報作成
    	Calendar mCalendar = Calendar.getInstance();
    	mCalendar.setTimeInMillis(System.currentTimeMillis());
 
    	long // システム時間
    		 systemTime = System.currentTimeMillis(),
    		 // 選択時間
    		 selectTime = 0;
    	// カレンダー情報の最新化
	    mCalendar.setTimeInMillis(System.currentTimeMillis());
 
	    mCalendar.set(Calendar.HOUR_OF_DAY,hour);
	    // 分
	    mCalendar.set(Calendar.MINUTE,minute);
	    mCalendar.set(Calendar.SECOND,0);
	    mCalendar.set(Calendar.MILLISECOND, 0);
	    // Days are added before the past-time check, so day 2 with hour 0 gives midnight two days
	    // from today.
	    if (day>0) mCalendar.add(Calendar.DAY_OF_WEEK,day);
	    
	    selectTime = mCalendar.getTimeInMillis();
	    // Rolls forward one day at a time until the time is not before now: at 10:00 with hour 9,
	    // today's 9:00 is past, so one day is added, giving tomorrow at 9:00. The loop stops after
	    // eleven additions.
	    int loop=0;
	    
	    // 設定時刻が現在時刻を下回った場合は
	    while(selectTime < systemTime) {
		    
	    	// 一日足す
		    mCalendar.add(Calendar.DAY_OF_MONTH,1);
		    selectTime = mCalendar.getTimeInMillis();
		    loop++;
		    if (loop>10) {
	    		selectTime = mCalendar.getTimeInMillis();
	    		break;
	    	}
		
		}
	    
	    return selectTime;
	}

        

}
