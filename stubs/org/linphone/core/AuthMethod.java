// Stand-in for org.linphone.core.AuthMethod (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public enum AuthMethod {
}
