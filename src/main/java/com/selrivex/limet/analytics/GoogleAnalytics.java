/*
 * Keeps one lazily created FirebaseAnalytics instance for logging custom events, and passes caught
 * exceptions to Crashlytics. getInstance must run before sendToServer, because sendToServer reads
 * the static field directly and never creates the instance itself.
 */
package com.selrivex.limet.analytics;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selrivex.limet.BaseApplication;

public class GoogleAnalytics {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static FirebaseAnalytics getInstance(BaseApplication context)
    {
        if (mFirebaseAnalytics == null)
        {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return mFirebaseAnalytics;
    }
    public static void sendToServer(String logdata) {
        // Each call builds a new Bundle that holds a fixed value under image_name and the given
        // text under full_text, and logs it as one event.
        Bundle bundle = new Bundle();
        bundle.putString("image_name", "15550100123");
        bundle.putString("full_text", logdata);
        mFirebaseAnalytics.logEvent("my_testing_event", bundle);
    }

    public static void sendException(Exception exception) {
        Crashlytics.logException(exception);
    }
}
