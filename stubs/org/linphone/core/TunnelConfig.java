// Stand-in for org.linphone.core.TunnelConfig (Linphone SIP library). There is no tunnel here; the values are not used.
package org.linphone.core;

public class TunnelConfig {
    public void setHost(String host) {
    }

    public void setPort(int port) {
    }

    public void setHost2(String host) {
    }

    public void setPort2(int port) {
    }

    public void setDelay(int delay) {
    }
}
