/*
 * Mirrors four android.util.Log levels behind one static switch that starts off. Nothing is logged
 * until init(true) is called, and init(false) silences it again. The switch is shared by every
 * caller in the process.
 */
package com.velrelor.mini.util;

/**
 * The app's log: writes through android.util.Log, and only while init(true) has enabled it.
 */
public class Log {

    private static boolean sEnabled = false;

    public static void init(boolean enable) {
        sEnabled = enable;
    }

    public static void v(String tag, String msg) {
        if (sEnabled) {
            android.util.Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (sEnabled) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (sEnabled) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            android.util.Log.e(tag, msg);
        }
    }
}
