/*
 * Holds the list of provisioning endpoints as JSON text in one column and picks one of them for a
 * request. getProvisionsList parses the first stored row into an EmergancyResponse.
 * getProvisionUrlToHit then chooses a random entry from it and falls back to the app's server_url
 * string plus /provision when anything fails.
 */
package com.selrivex.limet.flowdb;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.httprequest.AppConstant;
import com.selrivex.limet.volleyresponse.emergancy.EmergancyResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableProvisionsList extends BaseModel {

    private int id;

    private String provisionUrls;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvisionUrls() {
        return provisionUrls;
    }

    /**
     * Returns this so calls can be chained before save.
     */
    public TableProvisionsList setProvisionUrls(String provisionUrls) {
        this.provisionUrls = provisionUrls;
        return this;
    }

    public static EmergancyResponse getProvisionsList() {
        TableProvisionsList provisionsList = SQLite.select().from(TableProvisionsList.class).querySingle();
        try {
            return new GsonBuilder().create().fromJson(provisionsList.getProvisionUrls(), EmergancyResponse.class);

        } catch (JsonSyntaxException e) {
            // stored value may be a bare JSON array; wrap it under "provision_array"
            JSONObject jsonObject = new JSONObject();
            try {
                // For a stored ["u1","u2"] the wrapped text is {"provision_array":["u1","u2"]};
                // text that is neither an object nor an array ends in null.
                jsonObject.put("provision_array", new JSONArray(provisionsList.getProvisionUrls()));
                return new GsonBuilder().create().fromJson(jsonObject.toString(), EmergancyResponse.class);
            } catch (JSONException e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    public static String getProvisionUrlToHit() {
        String data = null;
        try {
            EmergancyResponse provisionsList = getProvisionsList();
            // The index is drawn with bounds 0 and the last position of the list.
            int provisionCounter = AppConstant.getRandomInt(0, provisionsList.getProvision().size() - 1);
            data = provisionsList.getProvision().get(provisionCounter);
        } catch (Exception e) {
            // Any failure lands here, including no stored row, a value that could not be parsed,
            // or an empty list.
            data = com.selrivex.limet.BaseApplication.getInstance().getString(com.selrivex.limet.R.string.server_url) + "/provision";
        }
        return data;
    }
}
