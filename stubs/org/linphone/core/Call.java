// Stand-in for org.linphone.core.Call (Linphone SIP library): an outgoing call, placed at the server's SIP side
// over HTTP; no audio flows.
package org.linphone.core;

public class Call {
    public enum State {
        OutgoingInit, OutgoingRinging, OutgoingEarlyMedia, Connected, End, Error
    }

    final CallLog log;
    /** host:port of the server and the caller's username, for call_end. */
    final String host;
    final String user;
    State state;
    Reason reason;
    /** When Connected was delivered, 0 before. */
    long connectedAt;

    Call(String id, String host, String user) {
        log = new CallLog(id);
        this.host = host;
        this.user = user;
    }

    public CallLog getCallLog() {
        return log;
    }

    public Reason getReason() {
        return reason;
    }

    boolean ended() {
        return state == State.End || state == State.Error;
    }
}
