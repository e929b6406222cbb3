// Stand-in for the Cocos2d-x Lua bridge: the Lua side is not here, so each call is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String function, String value) {
        Log.i("Cocos2dxLuaJavaBridge", function + "(" + value + ")");
        return 0;
    }
}
