// Stand-in for org.linphone.core.AuthInfo (Linphone SIP library): the account's credentials.
package org.linphone.core;

public class AuthInfo {
    final String username;
    final String password;

    AuthInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
