/*
 * Runs as a foreground service with a status notification: onCreate posts the notification through
 * startForeground, and onDestroy cancels it. Bound clients get a LocalBinder whose getService
 * returns this instance, for callers in the same process. START_NOT_STICKY means the system does
 * not recreate the service after killing it unless new start requests are pending.
 */
package com.selrivex.limet.apputils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.selrivex.limet.R;

public class RegisterNotificationService extends Service {

    private NotificationManager mNotificationManager;
    /**
     * The same id goes to startForeground and to cancel, so both must use this field.
     */
    private int NOTIFICATION = 214168991;
    private IBinder mBinder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        showNotification();
    }

    private void showNotification() {

        // Serves as the channel id for the builder and for the channel created on Android O and
        // later, where the channel must exist before the notification is shown.
        String id = "72";
        Notification notification = new NotificationCompat.Builder(this,id)
                .setSmallIcon(R.drawable.only_nimbu)  // the status icon
                .setContentTitle("LimeT Dialer.")  // the label of the entry
                .setContentText("LimeT is Running.")  // the contents of the entry
                .setTicker("LimeT is Running..")
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(id, "limet", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        startForeground(NOTIFICATION,notification);
    }

    @Override
    public void onDestroy() {
        // Cancel the notification
        mNotificationManager.cancel(NOTIFICATION);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    public class LocalBinder extends Binder {

        public RegisterNotificationService getService() {
            return RegisterNotificationService.this;
        }
    }

}
