package com.selrivex.limet.network;

/**
 * Holds the callback interface of LimeRequest.
 */
public final class LimeResponse {

    /**
     * Called on the main thread: onResponse (the parsed result, which may be null) or onError,
     * then onFinish.
     */
    public interface Listener<T> {
        void onResponse(T response, Object tag);

        void onError(LimeException exception, Object tag);

        void onFinish(Object tag);
    }
}
