// Stand-in for org.linphone.core.ChatRoom (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public interface ChatRoom {
    enum State {
    }
}
