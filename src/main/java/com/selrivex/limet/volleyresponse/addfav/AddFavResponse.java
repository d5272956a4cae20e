/*
 * Maps the "message" field of a reply into a string, which stays null when the reply has none.
 */
package com.selrivex.limet.volleyresponse.addfav;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class AddFavResponse implements BaseResponseModel {
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
