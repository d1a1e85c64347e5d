package cn.jpush.android.util;

import android.util.Log;

/**
 * Stands in for the JPush SDK's logger: writes to android.util.Log.
 */
public final class Logger {

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable cause) {
        Log.d(tag, msg, cause);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorDetail(String tag, String msg) {
        Log.e(tag, msg);
    }
}
