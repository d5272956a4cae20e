// Stand-in for org.linphone.core.Reason (Linphone SIP library): why a call failed, from the server's refusal text.
package org.linphone.core;

public enum Reason {
    NoBalance, NoRate, Unauthorized, IOError, Unknown;

    /** "no balance" gives NoBalance; unknown texts give Unknown. */
    static Reason of(String text) {
        for (Reason r : values())
            if (r.name().equalsIgnoreCase(text.replace(" ", "")))
                return r;
        return Unknown;
    }
}
