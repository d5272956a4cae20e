/*
 * Application subclass that exposes itself through the static getInstance and holds the shared
 * call and credential objects. When created, it installs a crash handler and initializes
 * analytics, networking, DBFlow and the ads SDK. Classes such as BaseActivity reach it through
 * getInstance, which returns null until onCreate has run.
 */
package com.selrivex.limet;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.selrivex.limet.analytics.GoogleAnalytics;
import com.selrivex.limet.apputils.PlCall;
import com.selrivex.limet.apputils.ShukranCredentials;
import com.selrivex.limet.network.LimeServer;
import com.selrivex.limet.views.ShukranLogger;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowLog;
import com.raizlabs.android.dbflow.config.FlowManager;

public class BaseApplication extends Application {

    /**
     * Assigned in onCreate and null before that.
     */
    private static BaseApplication singleton;
    public ShukranCredentials shukranUser;
    public PlCall plCall;

    public PlCall getPlCall() {
        return plCall;
    }

    public void setPlCall(PlCall plCall) {
        // Replaces any earlier call object with the given one, which may be null.
        if (this.plCall != null) {
            this.plCall = null;
        }
        this.plCall = plCall;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate, so classes in secondary dex files can load on devices
        // that lack native multidex support.
        MultiDex.install(base);
    }

    public ShukranCredentials getShukranKey() {
        return shukranUser;
    }

    public static BaseApplication getInstance() {
        return singleton;
    }

    @Override

    public void onCreate() {
        super.onCreate();
        singleton = this;
        // Replaces the default handler, so an uncaught exception on any thread goes to
        // handleUncaughtException instead of the system crash handling.
        Thread.setDefaultUncaughtExceptionHandler(this::handleUncaughtException);
        GoogleAnalytics.getInstance(this);
        LimeServer.initialize(getApplicationContext());
        FlowManager.init(new FlowConfig.Builder(this).build());
        // Only DBFlow errors are logged.
        FlowLog.setMinimumLoggingLevel(FlowLog.Level.E);
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");

    }

    /**
     * writes the details and stack trace of an uncaught exception to the crash log and exits
     */
    private void handleUncaughtException(Thread thread, Throwable e) {
        ShukranLogger.generateCrash("\n\n====================================\n");
        StringBuilder errorReport = new StringBuilder();
        StackTraceElement[] trace = e.getStackTrace();
        for (StackTraceElement traceElement : trace) {
            // Each frame becomes one line of "time / class / line / method", with the time read
            // again for every frame.
            errorReport.append(System.currentTimeMillis());
            errorReport.append(" / ");
            errorReport.append(traceElement.getClassName());
            errorReport.append(" / ");
            errorReport.append(traceElement.getLineNumber());
            errorReport.append(" / ");
            errorReport.append(traceElement.getMethodName());
            errorReport.append("\n");
        }
        ShukranLogger.generateCrash("\n***********\n" + e.getMessage() + "\n" + e.getCause() + "\n---------\n" + e.fillInStackTrace() + "\n path to reach crash ------\n" +
                "" + errorReport + "" + "\n***********");
        // Ends the process with status 1, because the replaced default handler no longer does so.
        System.exit(1);
    }

}
