// Stand-in for the core framework's LogUtil (not here): switches the core's own debug lines.
package com.fennolor.sdk.core.util;

import android.util.Log;

public final class LogUtil {

    private static boolean sLog = true;

    private LogUtil() {
    }

    public static void setLOG(boolean log) {
        sLog = log;
    }

    public static void d(String tag, String msg) {
        if (sLog) {
            Log.d(tag, msg);
        }
    }
}
