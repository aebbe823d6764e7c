/*
 * A static switch guards error logging: until setShowLog(true) is called, e writes nothing, and
 * after that it logs each throwable under the tag LogUtils.
 */
package com.valdelix.baselibrary.utils;

import android.util.Log;

/**
 * Error log that can be switched off.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    private static boolean showLog;

    /** Turns the log on or off. */
    public static void setShowLog(boolean show) {
        showLog = show;
    }

    /** Logs the throwable with its stack trace when the log is on. */
    public static void e(Throwable t) {
        if (showLog) {
            Log.e(TAG, String.valueOf(t), t);
        }
    }
}
