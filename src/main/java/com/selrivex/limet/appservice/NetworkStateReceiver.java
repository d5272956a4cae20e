/*
 * Broadcast receiver that ignores every broadcast it receives, and a second InternetState enum
 * with the same three values as NetworkConnectionChecker's.
 */
package com.selrivex.limet.appservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

    public enum InternetState {
        CONNECTING, DISCONNECTED, CONNECTED
    }
}
