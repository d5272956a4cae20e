/*
 * Single-method callback signalling that some piece of work has finished.
 */
package com.selrivex.limet.appinterface;

public interface FragmentWorkDone {
    public void onWorkDone();
}
