/*
 * Maps the status and message of a coupon reply; isSuccess reads the status as a flag.
 */
package com.selrivex.limet.volleyresponse.rechargecoupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

public class RechargeCouponResponse implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isSuccess() {
        // "success" in any case gives true; anything else, null included, gives false.
        return "success".equalsIgnoreCase(status);
    }

    public String getMessage() {
        return message;
    }
}
