// Stand-in for org.linphone.core.PublishState (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public enum PublishState {
}
