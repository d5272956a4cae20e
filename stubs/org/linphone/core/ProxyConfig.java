// Stand-in for org.linphone.core.ProxyConfig (Linphone SIP library): the account registered at the server.
package org.linphone.core;

public class ProxyConfig {
    private final Core core;
    Address identity;
    String serverAddr;
    int expires;
    boolean register;

    ProxyConfig(Core core) {
        this.core = core;
    }

    public void setIdentityAddress(Address identity) {
        this.identity = identity;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    /** The server is reached directly; the route is not used. */
    public void setRoute(String route) {
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void enableRegister(boolean register) {
        this.register = register;
    }

    public void edit() {
    }

    /** Commits the changes: the core registers (or, with expires 0, unregisters) the account. */
    public void done() {
        core.register(this);
    }
}
