package com.selrivex.limet.remote;

import android.os.Handler;
import android.os.Looper;

import com.selrivex.limet.httprequest.AppConstant;

import java.util.List;
import java.util.Random;

/**
 * Remote settings step before provisioning. No remote config service is used: build records the
 * fetch time ("last_time_fetch", epoch ms) and calls back once on the main thread with no data.
 */
public class RemoteProvision {
    private static final Random random = new Random();

    public interface RemoteProvisionResponse {
        void onRemoteConfigCompleteListener(String application_data);
    }

    public void build(final RemoteProvisionResponse response) {
        AppConstant.insertIntoSharedPref("last_time_fetch", String.valueOf(System.currentTimeMillis()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                response.onRemoteConfigCompleteListener("");
            }
        });
    }

    /**
     * A random index of items other than firstIndex; 0 when there is only one item.
     */
    public static int getRandomValuesFromList(List<String> items, int firstIndex) {
        if (items.size() < 2) return 0;
        int index = random.nextInt(items.size() - 1);
        return index >= firstIndex ? index + 1 : index;
    }
}
