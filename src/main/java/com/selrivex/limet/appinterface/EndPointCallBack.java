/*
 * Callback contract for TCP connection state changes, with a separate notice for disconnection.
 */
package com.selrivex.limet.appinterface;

public interface EndPointCallBack {

    public void onTcpConnectionStateChange(boolean status);
    public void onTcpConnectionStateChangeToDisconnected();
}
