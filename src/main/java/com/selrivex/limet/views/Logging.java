/*
 * Sends debug text to logcat under the AppLog.LOGCAT tag.
 */
package com.selrivex.limet.views;

import android.util.Log;

import com.selrivex.limet.AppLog;

/**
 * Debug messages to logcat.
 */
public class Logging {
    public static void d(String msg) {
        Log.d(AppLog.LOGCAT, msg);
    }
}
