// Stand-in for org.linphone.core.InfoMessage (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public interface InfoMessage {
}
