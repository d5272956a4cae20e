/*
 * Firebase instance-ID service whose token refresh only delegates to the base implementation,
 * adding no handling of its own.
 */
package com.selrivex.limet.appservice;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ShukranFirbaseIdServices  extends FirebaseInstanceIdService {
    public ShukranFirbaseIdServices() {
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
