/*
 * Holds static logging settings and sends log and error text to ShukranLogger while isLogEnable is
 * set. setLogEnable sets the flag and label and initialises ShukranLogger with the given context,
 * so it has to run before the first message is written.
 */
package com.selrivex.limet;

import android.content.Context;

import com.selrivex.limet.views.ShukranLogger;

public class AppLog {
    public static String LOGCAT = "LimeT===>";
    public static boolean isLogEnable = true;
    public static int appLogLabel = 5;
    public static Context context;

    public static void setLogEnable(Context context, boolean logEnable, int appLogLabel2) {
        isLogEnable = logEnable;
        appLogLabel = appLogLabel2;
        ShukranLogger.init(context);
    }

    public static void log(int label,String text) {
        // Writes the full text, whatever the label, while isLogEnable is set; error below does the
        // same.
        if (isLogEnable)
            ShukranLogger.generateNoteOnSD(text, false);
    }

    public static void error(int label,String text) {
        if (isLogEnable)
            ShukranLogger.generateNoteOnSD(text,false);
    }

}
