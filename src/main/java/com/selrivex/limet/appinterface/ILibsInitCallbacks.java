/*
 * Callbacks for library creation and initialisation results, plus reconnect, basic-data edit,
 * connection-failure, packet-sending and initialised events.
 */
package com.selrivex.limet.appinterface;

public  interface ILibsInitCallbacks {
    void onLibsCreate(boolean libsCreated);
    void onLibsInit(boolean libsInit);
    void onReconnect();
    void onEditBasicData();
    void sendRandomPacketes(boolean type);
    void onConnectionCreationFailed();
    void onLibsInitized();
}
