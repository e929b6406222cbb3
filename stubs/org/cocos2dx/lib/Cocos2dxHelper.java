// Stand-in for the Cocos2d-x engine's helper: there is no GL thread, so its work runs on the
// activity's UI thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static Activity activity;

    static void init(Activity a) {
        activity = a;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable r) {
        activity.runOnUiThread(r);
    }
}
