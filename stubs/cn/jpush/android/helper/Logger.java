/*
 * Stand-in for the JPush SDK logging helper cn.jpush.android.helper.Logger.
 * The push service is not rebuilt here; this only forwards to android.util.Log.
 */
package cn.jpush.android.helper;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
