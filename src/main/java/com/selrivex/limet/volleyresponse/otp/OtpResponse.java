/*
 * Maps the OTP check reply into status, message, credentials and rate sheet id; isSuccess turns
 * the status into a flag, and toString prints all five fields.
 */
package com.selrivex.limet.volleyresponse.otp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrivex.limet.baseclass.BaseResponseModel;

/**
 * Reply of the OTP check, kept in TableOtp. username (the number in digits) is the account and SIP
 * user, password the SIP password.
 */
public class OtpResponse implements BaseResponseModel {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("ratesheet_id")
    @Expose
    private String ratesheetId;

    public boolean isSuccess() {
        // True for "success" in any case; false for any other text or a null status.
        return "success".equalsIgnoreCase(status);
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getRatesheetId() {
        return ratesheetId;
    }

    @Override
    public String toString() {
        // Prints one "name : value" line per field, in declaration order; a null field prints as
        // "null".
        return "status : " + status + "\nmessage : " + message + "\nusername : " + username
                + "\npassword : " + password + "\nratesheet_id : " + ratesheetId;
    }
}
