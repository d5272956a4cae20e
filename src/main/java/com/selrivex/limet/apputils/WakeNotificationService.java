/*
 * Ties a partial wake lock and a foreground notification to the service's lifetime: onCreate
 * acquires the lock and calls startForeground, onDestroy undoes both in turn, and LocalBinder
 * hands bound clients the running instance.
 */
package com.selrivex.limet.apputils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.selrivex.limet.R;

/**
 * Bound by the call screen while a call runs: keeps the CPU awake and the app in the foreground
 * with a "call in progress" notification until the call screen unbinds.
 */
public class WakeNotificationService extends Service {
    /**
     * Identifies the foreground notification; startForeground needs a non-zero id.
     */
    private static final int NOTIFICATION = 214168992;
    private final IBinder mBinder = new LocalBinder();
    private PowerManager.WakeLock wakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "limet:call");
        // Acquired without a timeout, so the lock stays held until onDestroy releases it.
        wakeLock.acquire();
        String id = "73";
        // Notification channels exist only from Android O; on older versions the channel id given
        // to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(id, "call", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, id)
                .setSmallIcon(R.drawable.only_nimbu)
                .setContentTitle("LimeT Dialer.")
                .setContentText("Call in progress.")
                .build();
        startForeground(NOTIFICATION, notification);
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification from the status bar.
        stopForeground(true);
        wakeLock.release();
    }

    public class LocalBinder extends Binder {
        public WakeNotificationService getService() {
            return WakeNotificationService.this;
        }
    }
}
