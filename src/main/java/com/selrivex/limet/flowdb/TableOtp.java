package com.selrivex.limet.flowdb;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selrivex.limet.volleyresponse.otp.OtpResponse;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Holds the raw JSON reply of the OTP verification in data. Readers use the first row.
 */
public class TableOtp extends BaseModel {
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

    /**
     * The stored reply parsed into an OtpResponse; null when there is no row or the JSON is malformed.
     */
    public static OtpResponse getOtpTable() {
        TableOtp tableOtp = SQLite.select().from(TableOtp.class).querySingle();
        if (tableOtp == null) {
            return null;
        }
        try {
            return new GsonBuilder().create().fromJson(tableOtp.getData(), OtpResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
