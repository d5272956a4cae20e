// Stand-in for org.linphone.core.PresenceModel (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public interface PresenceModel {
}
