package com.selrivex.limet.volleyresponse.versionchecker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {
    /**
     * True when a newer version of the app is out.
     */
    @SerializedName("updated")
    @Expose
    private boolean updated;

    public boolean getUpdated() {
        return updated;
    }
}
