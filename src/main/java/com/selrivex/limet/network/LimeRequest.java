package com.selrivex.limet.network;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.selrivex.limet.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the app's requests. The params go in the query string for GET (method 0) and as a form
 * body for POST (method 1). The body is handed to parseJson, and its result, null included, reaches
 * the listener on the main thread; every failure arrives as a LimeException. An instance may be
 * executed again, e.g. for the next page.
 */
public abstract class LimeRequest<T> extends Request<T> {

    private static final String API_KEY = "YOUR_API_KEY";

    protected Map<String, String> params = new LinkedHashMap<>();
    private final LimeResponse.Listener<T> listener;
    private final BaseActivity activity;

    protected LimeRequest(int method, String url, LimeResponse.Listener<T> listener, Object tag, BaseActivity activity) {
        super(method, url, null);
        this.listener = listener;
        this.activity = activity;
        setTag(tag);
        setShouldCache(false);
        // No retry, so an OTP check or a recharge is never sent twice.
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Runs on Volley's network thread with the response body. A thrown exception ends in onError.
     */
    protected abstract T parseJson(String json) throws Exception;

    public abstract LimeRequest<T> getInstance(LimeResponse.Listener<T> responseListener, Object tag, BaseActivity activity);

    /**
     * When true, execute() adds the API key as "key".
     */
    protected boolean isKeyRequired() {
        return true;
    }

    public void addParams(String key, String value) {
        // Volley cannot encode a null value.
        params.put(key, value == null ? "" : value);
    }

    public void addFrom(String from) {
        addParams("from", from);
    }

    public void addFrom(int from) {
        addFrom(String.valueOf(from));
    }

    public void execute() {
        if (isKeyRequired())
            addParams("key", API_KEY);
        LimeServer.getRequestQueue(activity).add(this);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        if (getMethod() != Method.GET || TextUtils.isEmpty(url))
            return url;
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet())
            builder.appendQueryParameter(param.getKey(), param.getValue());
        return builder.build().toString();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(parseJson(json), null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response, getTag());
        listener.onFinish(getTag());
    }

    @Override
    public void deliverError(VolleyError error) {
        listener.onError(new LimeException(getErrorMessage(error), error), getTag());
        listener.onFinish(getTag());
    }

    private String getErrorMessage(VolleyError error) {
        if (TextUtils.isEmpty(getOriginUrl()))
            return "request url is null";
        if (error instanceof TimeoutError)
            return "Request timed out";
        if (error instanceof NoConnectionError)
            return "No connection to server";
        if (error instanceof ParseError)
            return "Invalid response from server";
        if (error.networkResponse != null)
            return "Server error (" + error.networkResponse.statusCode + ")";
        return "Network error";
    }
}
