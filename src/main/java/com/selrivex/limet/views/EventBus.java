/*
 * Receivers register under one or more event names, and publish from any thread routes to deliver,
 * which calls every receiver in that name's set. The receiver map is guarded by the instance lock,
 * while onEvent runs outside it.
 */
package com.selrivex.limet.views;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * App-wide publish/subscribe by event name. Receivers are held weakly (nothing unsubscribes them)
 * and each gets an event once, however often it subscribed. Delivery is on the main thread.
 */
public class EventBus {
    private static EventBus instance;
    private final Map<String, Set<PookieEventReceiver>> receivers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface PookieEventReceiver {
        void onEvent(String event, Object data);
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void subscribe(PookieEventReceiver receiver, String... events) {
        for (String event : events) {
            Set<PookieEventReceiver> set = receivers.get(event);
            if (set == null) {
                // WeakHashMap backing lets a receiver that nothing else references drop out after
                // garbage collection, so an anonymous receiver kept nowhere else may stop getting
                // events.
                set = Collections.newSetFromMap(new WeakHashMap<PookieEventReceiver, Boolean>());
                receivers.put(event, set);
            }
            set.add(receiver);
        }
    }

    public synchronized void unSubscribe(PookieEventReceiver receiver) {
        for (Set<PookieEventReceiver> set : receivers.values()) {
            set.remove(receiver);
        }
    }

    public void publish(final String event, final Object data) {
        // From the main thread delivery happens before publish returns; from any other thread it
        // is queued and happens later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, data);
                }
            });
        }
    }

    private void deliver(String event, Object data) {
        List<PookieEventReceiver> targets;
        synchronized (this) {
            Set<PookieEventReceiver> set = receivers.get(event);
            if (set == null) return;
            // Copying under the lock keeps onEvent out of the lock and lets a receiver subscribe
            // or unsubscribe inside onEvent without a ConcurrentModificationException. An unknown
            // event name is dropped.
            targets = new ArrayList<>(set);
        }
        for (PookieEventReceiver receiver : targets) {
            receiver.onEvent(event, data);
        }
    }
}
