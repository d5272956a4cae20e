/*
 * Static methods funnel every message into the synchronized write, which picks a file by kind and
 * appends one timestamped line. init must run first, because write returns quietly while context
 * is null. The instance fields only collect the parts of a request error until saveLogs formats
 * them into the plain app log.
 */
package com.selrivex.limet.views;

import android.content.Context;
import android.os.Environment;

import com.selrivex.limet.R;
import com.selrivex.limet.httprequest.AppConstant;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends log lines to dated files in <external storage>/<app_name>/, named as SendLogsDilaog
 * looks for them: file<device>_<date>.txt (app log), file==CRASH REPORT==..., file==Details Logs==...
 * Nothing is written before init, and write failures are ignored.
 * An instance carries one request error for saveLogs.
 */
public class ShukranLogger {
    private static Context context;
    private String throwable;
    private String url;
    private String errorCode;

    public static void init(Context c) {
        // Stores the application context rather than the caller, so the static field holds no
        // Activity.
        context = c.getApplicationContext();
    }

    public void setThrowable(String throwable) {
        this.throwable = throwable;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public static void saveLogs(ShukranLogger log) {
        // Unset parts print as "null", e.g. a missing errorCode gives "Error null url : ...".
        logIntoFile("Error " + log.errorCode + " url : " + log.url + " : " + log.throwable);
    }

    public static void logIntoFile(String text) {
        write("", text);
    }

    public static void readActivity(String text) {
        write("", "Activity : " + text);
    }

    /**
     * The boolean argument is not read.
     */
    public static void generateNoteOnSD(String text, boolean ignored) {
        write("==Details Logs==", text);
    }

    public static void generateCrash(String text) {
        write("==CRASH REPORT==", text);
    }

    // The per-call log, started afresh for each call.
    public static void writeSingleLineCode(String text) {
        write("==Pjsua Logs==", text);
    }

    public static synchronized void deleteAndCreatePjsuaLogs(Context c) {
        // Calling init here lets the reset work even before init ran elsewhere; delete then create
        // leaves today's per-call file empty.
        init(c);
        try {
            File file = getFile("==Pjsua Logs==");
            file.delete();
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File getFile(String kind) {
        // The directory is created on demand; the mkdirs result is not checked, so a failure
        // surfaces only as an exception in write.
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        dir.mkdirs();
        // The date in the name gives one file per kind per day, so a line written after midnight
        // starts a new file.
        return new File(dir, "file" + kind + AppConstant.getDeviceName() + "_"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
    }

    private static synchronized void write(String kind, String text) {
        if (context == null) return;
        try {
            // Append mode and a fresh writer per line keep no file open between calls, and the
            // method lock stops lines from interleaving.
            FileWriter writer = new FileWriter(getFile(kind), true);
            writer.append(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date())).append(" ").append(text).append("\n");
            writer.close();
        } catch (Exception e) {
            // no storage access
        }
    }
}
