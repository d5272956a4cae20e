/*
 * App-wide callbacks for internet connect and disconnect, application updates and observable
 * requests, where connect carries a switched-provision flag.
 */
package com.selrivex.limet.appinterface;

public interface IGlobalCallback {
    public void onInternetConnect(boolean switchedProvision);
    public void onInternetDisconnect();
    public void onApplicationUpdate();
    public void onObservableRequest();
}
