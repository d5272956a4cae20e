// Stand-in for org.linphone.core.CallLog (Linphone SIP library): the call id the server knows the call by.
package org.linphone.core;

public class CallLog {
    private final String callId;

    CallLog(String callId) {
        this.callId = callId;
    }

    public String getCallId() {
        return callId;
    }
}
