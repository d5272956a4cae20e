/*
 * Registration outcome callbacks that add success, failure, connecting and account-created events
 * to the inherited no-network and not-logged-in cases.
 */
package com.selrivex.limet.appinterface;

public interface IUserRegisterCallbacks extends IBaseCallbacks{
    void onUserRegisteredSuccess(boolean isFirstTime);
    void onUserRegisteredFailed();
    void onUserRegisteredConnecting();
    void onAccountCreateOnOurEnd();
}
