// Stand-in for the ad SDK's logger: writes to android.util.Log.
package com.tencent.exmobwin.plugin;

import android.util.Log;

public class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
