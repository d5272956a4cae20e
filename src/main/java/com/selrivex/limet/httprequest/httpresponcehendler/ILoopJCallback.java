/*
 * Callback contract for an HTTP request with four outcomes: a parsed JSON result, an SSL error, a
 * failure carrying a Throwable, or a thrown exception.
 */
package com.selrivex.limet.httprequest.httpresponcehendler;

import org.json.JSONObject;

public interface ILoopJCallback {

    void onSuccess(JSONObject jsonObject);

    void onSslError();

    void onFailure(Throwable error);

    void onException(Exception exception);
}
