/*
 * Maps a promo-code reply: status, message and the referrer, with isScuess reading the status as a
 * flag.
 */
package com.selrivex.limet.volleyresponse.promocode;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class PromocodeResponse implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The referrer, sent back as "referenced_by" with the OTP check.
     */
    @SerializedName("referenced_by")
    @Expose
    private String referencedBy;

    public boolean isScuess() {
        // Case-insensitive match on "success"; a null status gives false.
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null when the reply lacks "referenced_by", as Gson leaves absent fields unset.
     */
    public String getReferencedBy() {
        return referencedBy;
    }
}
