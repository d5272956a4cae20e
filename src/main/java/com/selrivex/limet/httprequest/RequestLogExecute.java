/*
 * Keeps the BaseActivity given to init in a static field that is shared by every call to the
 * class's static methods.
 */
package com.selrivex.limet.httprequest;

import com.selrivex.limet.BaseActivity;

import org.json.JSONObject;

public class RequestLogExecute {
    private static BaseActivity context;
    public static void init(BaseActivity activity)
    {
        context = activity;
    }
    public static void requestForErrorLogs(JSONObject jsonObject){
    }
}
