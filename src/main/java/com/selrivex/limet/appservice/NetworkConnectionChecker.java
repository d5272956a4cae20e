/*
 * Polls connectivity every two seconds and reports changes to one OnInternetConnected listener.
 * getInstance builds a single process-wide instance, so the first caller's context and listener
 * are kept and later arguments are ignored. Each poll compares the current state with shared
 * AppConstant fields (last connection status, last network type, registration flag). It calls
 * onInternetConnect(true) on a reconnect, on a network-type switch, or while the user is still
 * unregistered. Disconnection is reported on every tick it lasts, not only on the transition.
 */
package com.selrivex.limet.appservice;

import android.content.Context;
import android.os.Handler;

import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.ShukranLogger;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkConnectionChecker {

    static NetworkConnectionChecker networkConnectionChecker;
    private final OnInternetConnected onInternetConnected;
    private InternetState lastInternetState;


    Context context;


    /**
     * Only the first call's context and listener are used; every later call returns that same
     * instance and its running timer.
     */
    public static NetworkConnectionChecker getInstance(Context context,OnInternetConnected onInternetConnected) {
        if (networkConnectionChecker == null) {
            networkConnectionChecker = new NetworkConnectionChecker(context, onInternetConnected);
        }

        return networkConnectionChecker;
    }

    private NetworkConnectionChecker(Context c, OnInternetConnected onIntConnected) {
        this.onInternetConnected = onIntConnected;
        this.context=c;
        scheduleNetworkTimer();
    }

    private void scheduleNetworkTimer() {
        // The Handler is bound to the calling thread's Looper, so getInstance must run on a thread
        // that has one, and every check then runs on that thread.
        final Handler handler = new Handler();
        Timer timer = new Timer();
        // The timer fires at once and then every 2000 ms on its own thread; posting to the handler
        // moves each check back onto the Looper thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        // Any exception thrown during a check is swallowed, so one failed check
                        // does not stop the timer.
                        try {
                            InternetState internetState = getInternetState();
                            ShukranLogger.generateNoteOnSD("internet connected", false);

                            if (internetState == InternetState.CONNECTED) {
                                // Transition from disconnected to connected: record the current
                                // network type before reporting the reconnect, so the next tick's
                                // type comparison starts from it.
                                if (AppConstant.LASt_CONNECTION_STATUS == InternetState.DISCONNECTED) {

                                    AppConstant.LAST_CONNECTED_NETWORK_TYPE= AppConstant.getConnectedNetworkType();
                                    onInternetConnected.onInternetConnect(true);
                                    AppConstant.REGISTER_REQUIRED_NOT=true;
                                     AppConstant.LASt_CONNECTION_STATUS=InternetState.CONNECTED;

                                }
                                else if(!AppConstant.getConnectedNetworkType().equalsIgnoreCase(AppConstant.LAST_CONNECTED_NETWORK_TYPE)) {

                                    // Still connected but on a different network type than last
                                    // recorded; treated as a reconnect and the new type is stored.
                                    AppConstant.LAST_CONNECTED_NETWORK_TYPE= AppConstant.getConnectedNetworkType();
                                    onInternetConnected.onInternetConnect(true);
                                    AppConstant.REGISTER_REQUIRED_NOT=true;
                                    AppConstant.LASt_CONNECTION_STATUS=InternetState.CONNECTED;
                                }
                                else if(!AppConstant.IS_USER_REGISTER) {

                                    // Same network and connected, but the user is not registered
                                    // yet, so the connect callback repeats on every tick until
                                    // IS_USER_REGISTER becomes true.
                                    AppConstant.LAST_CONNECTED_NETWORK_TYPE= AppConstant.getConnectedNetworkType();
                                    onInternetConnected.onInternetConnect(true);
                                    AppConstant.REGISTER_REQUIRED_NOT=true;
                                    AppConstant.LASt_CONNECTION_STATUS=InternetState.CONNECTED;
                                }

                            } else {

                                ShukranLogger.generateNoteOnSD("internet disconnected", false);
                                // Runs on every disconnected tick, so while offline
                                // onInternetDisconnect fires every two seconds.
                                AppConstant.LASt_CONNECTION_STATUS=InternetState.DISCONNECTED;

                                onInternetConnected.onInternetDisconnect();


                                ShukranLogger.logIntoFile("InternetState change to : " + internetState);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        }, 0, 2 * 1000);

    }

    private InternetState getInternetState() {
        if (AppConstant.hasInternetConnection(context)) {
            return InternetState.CONNECTED;
        } else {
            return InternetState.DISCONNECTED;
        }
    }

    /**
     * getInternetState produces only CONNECTED or DISCONNECTED; CONNECTING is never returned here.
     */
    public enum InternetState {
        CONNECTING, DISCONNECTED, CONNECTED
    }

    /**
     * Listener for the polled events; this class always passes true as the flag.
     */
    public interface OnInternetConnected {
        void onInternetConnect(boolean registerCallTriggerRequired);
        void onInternetDisconnect();
    }

}
