/*
 * Gson model that keeps the alive value of a presence reply as a raw string and never interprets
 * it.
 */
package com.selrivex.limet.volleyresponse.presence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class PresenceResponse implements BaseResponseModel {
    /**
     * The field is null when the reply has no alive key.
     */
    @SerializedName("alive")
    @Expose
    private String alive;

    public String getAlive() {
        return alive;
    }

    public void setAlive(String alive) {
        this.alive = alive;
    }
}
