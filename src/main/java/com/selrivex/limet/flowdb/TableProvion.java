/*
 * Stores one JSON document in a `data` column and offers readers and writers over the first row
 * returned by a plain select. getApplicationData turns that text into a SignupResponse and
 * getApplicationDataJson turns it into a JSONObject. updateMyDataOnNotificationArrive reads the
 * JSON, sets one key and saves the result back. saveAnyRandomValuesFromCSV keeps a comma-separated
 * pool in shared preferences and writes two entries picked from it under tunnel_ip1 and
 * tunnel_ip2, through that same read-modify-save path.
 */
package com.selrivex.limet.flowdb;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.apputils.EmptyStringToNumberTypeAdapter;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.remote.RemoteProvision;
import com.selrivex.limet.signup.SignupResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TableProvion extends BaseModel {
    private int id;
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static SignupResponse getApplicationData() {
        TableProvion tableProvion = SQLite.select().from(TableProvion.class).querySingle();

        SignupResponse responseData;
        // The same adapter is registered for long, int, Integer and double, so response fields of
        // those four types are read through it.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(long.class, new EmptyStringToNumberTypeAdapter())
                .registerTypeAdapter(int.class, new EmptyStringToNumberTypeAdapter())
                .registerTypeAdapter(Integer.class, new EmptyStringToNumberTypeAdapter())
                .registerTypeAdapter(double.class, new EmptyStringToNumberTypeAdapter())
                .create();

        // Returns null both when the table has no row and when the stored text is not valid JSON
        // for SignupResponse.
        if (tableProvion != null) {
            try {
                responseData = gson.fromJson(tableProvion.getData(), SignupResponse.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
            return responseData;
        } else {
            return null;
        }

    }

    public static String getApplicationDataToSHow() {
        return SQLite.select().from(TableProvion.class).querySingle().getData();
    }

    public static JSONObject getApplicationDataJson() {
        String responseData = SQLite.select().from(TableProvion.class).querySingle().getData();
        JSONObject jsonObject = null;
        try {
            // On malformed text the exception is printed and null is returned.
            jsonObject = new JSONObject(responseData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static void updateMyDataOnNotificationArrive(String key, String value) {
        JSONObject jsonObject = getApplicationDataJson();
        try {
            // put overwrites an existing key, so {"a":"1"} with key b and value 2 becomes
            // {"a":"1","b":"2"}, and setting a again replaces its value.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A fresh model keeps the default id of 0, so save targets the row whose id is 0, whatever
        // id the row just read had.
        TableProvion tableProvion = new TableProvion();
        tableProvion.setData(jsonObject.toString());
        tableProvion.save();
    }

    //save tunnel_ip1 and tunnel_ip2 from csv data
    public static void saveAnyRandomValuesFromCSV(String csv) {
        // A non-empty csv replaces the stored pool, and an empty one reuses the pool kept by an
        // earlier call.
        if (!csv.isEmpty()) {
            AppConstant.insertIntoSharedPref("tunnelpool", csv);
        } else {
            csv = AppConstant.getSharedPrefData("tunnelpool");
        }

        // The split also drops spaces around each comma, so "a , b,c" yields a, b and c.
        List<String> items = (Arrays.asList(csv.split("\\s*,\\s*")));
        int firstRandomNumber = AppConstant.getRandomInt(0, items.size() - 1);
        int secondRandomNumber = RemoteProvision.getRandomValuesFromList(items, firstRandomNumber);
        // Errors from either update, such as an index outside the list, are printed, and any
        // update after the failing one is skipped.
        try {
            updateMyDataOnNotificationArrive("tunnel_ip1", items.get(firstRandomNumber));
            updateMyDataOnNotificationArrive("tunnel_ip2", items.get(secondRandomNumber));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
