// Stand-in for org.linphone.core.Event (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public interface Event {
}
