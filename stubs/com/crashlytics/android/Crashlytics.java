// Stand-in for Crashlytics crash reporting (not available here): exceptions go to the Android log only.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }

    public static void setUserIdentifier(String identifier) {
    }
}
