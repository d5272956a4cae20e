// Stand-in for org.linphone.core.TransportType (Linphone SIP library).
package org.linphone.core;

public enum TransportType {
    Udp
}
