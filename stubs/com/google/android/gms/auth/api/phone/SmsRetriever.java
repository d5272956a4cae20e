// Stand-in for Play services' SMS Retriever (not available here). The SMS_RETRIEVED_ACTION broadcast
// itself comes from the system.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }
}
