// Stand-in for org.linphone.core.Content (Linphone SIP library); only a parameter type of CoreListener.
package org.linphone.core;

public interface Content {
}
