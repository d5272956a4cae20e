/*
 * Callbacks for a provision request: when it starts, success with the resulting SignupResponse, or
 * failure with a message.
 */
package com.selrivex.limet.appinterface;

import com.selrivex.limet.signup.SignupResponse;

public interface IprovisionCallBack {
    public void onProvisionRequestExecute();
    public void onProvisionRequestSuccess(SignupResponse signupResponse);
    public void onProvisionRequestFailed(String message);

}
