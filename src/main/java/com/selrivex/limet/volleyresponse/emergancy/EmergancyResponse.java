/*
 * Gson model that reads provision_array into a list of strings and only stores it.
 */
package com.selrivex.limet.volleyresponse.emergancy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

import java.util.List;

public class EmergancyResponse implements BaseResponseModel {
    /**
     * The list stays null when the key is absent, so callers must check it before they iterate.
     */
    @SerializedName("provision_array")
    @Expose
    private List<String> provision = null;

    public List<String> getProvision() {
        return provision;
    }

    public void setProvision(List<String> provision) {
        this.provision = provision;
    }

}
