/*
 * Callbacks for a tunnel request: start, success carrying ParamsInitLibs, failure with a message,
 * or a user who is not logged in.
 */
package com.selrivex.limet.appinterface;

import com.selrivex.limet.apputils.ParamsInitLibs;

public interface ITunnelRequestCallBacks {
    public void onUserNotLoggedIn();
    public void onTunnelRequestExecute();
    public void onTunnelRequestSuccess(ParamsInitLibs params);
    public void onTunnelRequestFail(String message);
}
