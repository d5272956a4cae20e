/*
 * Background service that, on each start, sends one GET provisioning request if
 * AppConstant.IS_PROVISION_REQUIRED_IN_BG is set. It clears that flag right away, so later starts
 * do nothing until other code sets it again. The URL combines the provision URL from
 * TableProvisionsList with device model, manufacturer, network type, an AES-encrypted current
 * timestamp and, when READ_PHONE_STATE is granted, the device ID. A JSON reply is saved as a
 * TableProvion row and as a refreshed TableProvisionsList, and the default shared preference
 * is_last_req_success records the outcome.
 */
package com.selrivex.limet.appservice;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.selrivex.limet.AppLog;
import com.selrivex.limet.apputils.AesCipher;
import com.selrivex.limet.flowdb.TableProvion;
import com.selrivex.limet.flowdb.TableProvisionsList;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.views.CryptographyClass;

import org.json.JSONObject;

public class ProvisionTimmerService extends Service {

    /**
     * Created on the first request and reused by later starts; it stays null if no request was
     * ever sent, which is why onDestroy checks it.
     */
    RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android O and later it goes foreground with notification id 1 right away, so starts
        // made through startForegroundService meet the foreground requirement. The notification
        // needs a channel there, or the system rejects it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "74";
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(id, "provision", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, id).build());
        }


    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Reached through the default onStartCommand for every start, so each start attempts one
        // request, subject to the flag check.
        reHitProvisionRequest();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    public ProvisionTimmerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void reHitProvisionRequest() {
        if (!AppConstant.IS_PROVISION_REQUIRED_IN_BG)
            return;

        // The same millisecond timestamp is encrypted into one parameter and also used in plain
        // text as the name of another parameter. That parameter's value is a random string whose
        // length comes from getRandomNumberInRange(1, 20).
        long cur = System.currentTimeMillis();
        AesCipher logic = AesCipher.encrypt("YOUR_AES_KEY_HERE", String.valueOf(cur));

        String deviceID = "";
        // Without READ_PHONE_STATE the device ID is never read and the uuid parameter carries no
        // value.
        if (checkForReadDevicePermission()) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            deviceID = telephonyManager.getDeviceId();
        }

        String deviceType = "android";
        AppLog.log(1, "ProvisionTimerService executed on separate thread!");
        // Parameters are not URL-encoded: newlines are stripped from the cipher text, and the
        // final replace turns each space in the whole URL, including the model name, into a
        // percent sign.
        final String URL =
                (TableProvisionsList.getProvisionUrlToHit() +
                        "/?device_name=" + Build.MODEL.toLowerCase() +
                        "&device_type=" + deviceType+
                        "&key_value="+"abc" +
                        "&uuid=" + deviceID +
                        "&model_no=" + Build.MODEL.toLowerCase() +
                        "&" + CryptographyClass.Decrypt("lGcJJvRpa") +
                        "=" + logic.getData().replace("\n", "") +
                        "&" + "" + cur +
                        "=" + AppConstant.randomString(AppConstant.getRandomNumberInRange(1, 20)) +
                        "&manufacturer=" + Build.MANUFACTURER +
                        "&version=1.0.29" +
                        "&network=" + AppConstant.getConnectedNetworkType(getApplicationContext())).replace(" ", "%");
        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(
                        Request.Method.GET,
                        URL,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The reply is re-parsed from its string form. The first block
                                // stores the raw JSON text as a TableProvion row, and a failure
                                // there is only printed, so it does not affect the saved status.
                                String data = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    TableProvion tableProvion = new TableProvion();
                                    tableProvion.setData(data);
                                    tableProvion.save();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // is_last_req_success becomes true only after the provision URL
                                // list is parsed and saved; any exception in this block records
                                // false instead.
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    TableProvisionsList tableProvisionsList = new TableProvisionsList();
                                    tableProvisionsList = tableProvisionsList.setProvisionUrls(data);
                                    tableProvisionsList.save();

                                    SharedPreferences globalSharedPref = PreferenceManager.getDefaultSharedPreferences(ProvisionTimmerService.this);
                                    SharedPreferences.Editor provisionLastRequestStatusEditor = globalSharedPref.edit();
                                    provisionLastRequestStatusEditor.putBoolean("is_last_req_success", true);
                                    provisionLastRequestStatusEditor.apply();
                                } catch (Exception ex) {
                                    PreferenceManager.getDefaultSharedPreferences(ProvisionTimmerService.this).edit().putBoolean("is_last_req_success", false).apply();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Any Volley error, such as a network failure or a bad HTTP
                                // status, marks the last request as failed.
                                SharedPreferences globalSharedPref = PreferenceManager.getDefaultSharedPreferences(ProvisionTimmerService.this);
                                SharedPreferences.Editor provisionLastRequestStatusEditor = globalSharedPref.edit();
                                provisionLastRequestStatusEditor.putBoolean("is_last_req_success", false);
                                provisionLastRequestStatusEditor.apply();

                            }
                        }
                );
        if (requestQueue == null)
            requestQueue= Volley.newRequestQueue(this);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1f
        ));
        requestQueue.add(jsonObjectRequest);
        // Cleared as soon as the request is queued, before any reply arrives, so a failed request
        // is not resent on a later start unless the flag is set again elsewhere.
        AppConstant.IS_PROVISION_REQUIRED_IN_BG = false;

    }

    /**
     * Gates the getDeviceId call, which requires READ_PHONE_STATE.
     */
    public boolean checkForReadDevicePermission() {
        return ContextCompat.checkSelfPermission(ProvisionTimmerService.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
