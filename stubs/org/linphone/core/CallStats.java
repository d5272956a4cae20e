// Stand-in for org.linphone.core.CallStats (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public interface CallStats {
}
