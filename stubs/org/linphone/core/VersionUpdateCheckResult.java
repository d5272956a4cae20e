// Stand-in for org.linphone.core.VersionUpdateCheckResult (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public enum VersionUpdateCheckResult {
}
