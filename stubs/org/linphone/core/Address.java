// Stand-in for org.linphone.core.Address (Linphone SIP library): a "sip:user@host:port" or "sip:host:port" URI.
package org.linphone.core;

public class Address {
    private final String uri;

    Address(String uri) {
        this.uri = uri;
    }

    /** No SIP on the wire, so the transport changes nothing. */
    public void setTransport(TransportType transport) {
    }

    public String asStringUriOnly() {
        return uri;
    }

    String user() {
        return uri.replaceFirst("^sip:([^@]*)@.*$", "$1");
    }

    /** host:port, where the server's SIP side answers over HTTP. */
    String host() {
        return uri.replaceFirst("^sip:([^@]*@)?", "");
    }
}
