// Stand-in for org.linphone.core.RegistrationState (Linphone SIP library).
package org.linphone.core;

public enum RegistrationState {
    Progress, Ok, Cleared, Failed
}
