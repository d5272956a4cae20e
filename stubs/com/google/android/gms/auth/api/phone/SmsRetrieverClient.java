// Stand-in for Play services' SmsRetrieverClient (not available here): starting the retriever always succeeds.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return new Task<>(null);
    }
}
