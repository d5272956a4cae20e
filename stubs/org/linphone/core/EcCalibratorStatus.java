// Stand-in for org.linphone.core.EcCalibratorStatus (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public enum EcCalibratorStatus {
}
