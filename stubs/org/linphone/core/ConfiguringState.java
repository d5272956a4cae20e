// Stand-in for org.linphone.core.ConfiguringState (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public enum ConfiguringState {
}
