/*
 * Callbacks around an ISP lookup: one when the request starts, one with the fetched ISP name.
 */
package com.selrivex.limet.appinterface;

public interface ICallbackIsp {
    public void onIspRequestExecute();
    public void onIspFetched(String ispName);
}
