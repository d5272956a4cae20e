/*
 * Single callback invoked when the user logs out.
 */
package com.selrivex.limet.appinterface;

public interface IUserLogout {
    void onUserLogout();

}
