// Stand-in for org.linphone.core.FriendList (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public interface FriendList {
}
