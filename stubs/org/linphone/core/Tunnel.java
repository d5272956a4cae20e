// Stand-in for org.linphone.core.Tunnel (Linphone SIP library). There is no tunnel here: the core always
// talks straight to the provisioned domain, so these settings change nothing.
package org.linphone.core;

public class Tunnel {
    public enum Mode {
        Enable
    }

    public void enableDualMode(boolean enable) {
    }

    public void enableSip(boolean enable) {
    }

    public void addServer(TunnelConfig config) {
    }

    public void setMode(Mode mode) {
    }

    public boolean connected() {
        return false;
    }
}
