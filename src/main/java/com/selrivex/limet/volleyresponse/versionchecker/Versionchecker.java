/*
 * Maps a status and a nested Data object; isSuccess reads the status, and Data carries the update
 * flag.
 */
package com.selrivex.limet.volleyresponse.versionchecker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class Versionchecker implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;

    public boolean isSuccess() {
        return "success".equalsIgnoreCase(status);
    }

    /**
     * Null when the reply has no "data" object, so check it before reading getUpdated.
     */
    public Data getData() {
        return data;
    }
}
