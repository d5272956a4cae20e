// Stand-in for org.linphone.core.GlobalState (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public enum GlobalState {
}
