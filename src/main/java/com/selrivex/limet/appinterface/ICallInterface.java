/*
 * Callback contract following a call through trying, ringing, accepted and hangup, plus an error
 * carrying a message.
 */
package com.selrivex.limet.appinterface;

public interface ICallInterface {
    public void onTrying();
    public void onRinging();
    public void onAccepted();
    public void onErrorCall(String error);
    public void onHangup();
}
