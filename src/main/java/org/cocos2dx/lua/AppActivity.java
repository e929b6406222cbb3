/*
 * Starts the engine, then sets up local alarms, app events and the upload client in that order.
 * Its lifecycle calls and new intents are passed on to FBNotification.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.Alarm.BLAlarm;
import org.cocos2dx.bole.FBNotification;
import org.cocos2dx.bole.UploadListener;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: starts the engine, then the local alarms, app events and uploads.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which is where Cocos2dxHelper gets this activity.
        BLAlarm.getInstance().init();
        FBNotification.getInstance().init();
        UploadListener.initTransferUtility();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FBNotification.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FBNotification.getInstance().onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tap on a notification reaches a running game here because Builder's intent uses
        // SINGLE_TOP.
        FBNotification.getInstance().onNewIntent();
    }
}
