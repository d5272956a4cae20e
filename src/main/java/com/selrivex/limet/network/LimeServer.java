package com.selrivex.limet.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Owns the one Volley queue that every LimeRequest is executed on; the balance and call charge
 * requests use it too.
 */
public final class LimeServer {

    private static RequestQueue requestQueue;

    public static synchronized void initialize(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    // Also creates the queue when initialize was not called before.
    public static RequestQueue getRequestQueue(Context context) {
        initialize(context);
        return requestQueue;
    }
}
