// Stand-in for the Cocos2d-x engine's Java-to-Lua bridge (org.cocos2dx.lib.Cocos2dxLuaJavaBridge),
// which no Maven Central package serves. There is no Lua engine here: each call to a Lua function
// is written to the log (tag Cocos2dxLuaJavaBridge) with the function id and its argument.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
    }

    public static void callLuaFunction(int luaFunctionId, String value) {
        callLuaFunctionWithString(luaFunctionId, value);
    }

    /**
     * This frees no Lua reference and only logs.
     */
    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }
}
