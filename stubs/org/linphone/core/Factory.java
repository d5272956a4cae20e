// Stand-in for org.linphone.core.Factory (Linphone SIP library): makes the core and its value objects.
package org.linphone.core;

import android.content.Context;

public class Factory {
    private static final Factory INSTANCE = new Factory();

    public static Factory instance() {
        return INSTANCE;
    }

    /** Nothing is logged to files here. */
    public void setLogCollectionPath(String path) {
    }

    public void setDebugMode(boolean enable, String tag) {
    }

    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core();
    }

    public Address createAddress(String uri) {
        return new Address(uri);
    }

    public TunnelConfig createTunnelConfig() {
        return new TunnelConfig();
    }
}
