// Stand-in for org.linphone.core.PayloadType (Linphone SIP library): an audio codec setting; no audio flows.
package org.linphone.core;

public class PayloadType {
    private final String mimeType;
    boolean enabled = true;
    String recvFmtp;
    String sendFmtp;

    PayloadType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void enable(boolean enable) {
        enabled = enable;
    }

    public void setRecvFmtp(String fmtp) {
        recvFmtp = fmtp;
    }

    public void setSendFmtp(String fmtp) {
        sendFmtp = fmtp;
    }
}
