/*
 * Shared callbacks for the no-network and not-logged-in cases, extended by IUserRegisterCallbacks.
 */
package com.selrivex.limet.appinterface;

public interface IBaseCallbacks {
    void onNoNetworkConnectionFound();
    void onUserNotLoggedIn();

}
