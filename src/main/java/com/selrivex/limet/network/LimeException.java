package com.selrivex.limet.network;

/**
 * A failed LimeRequest; the message is readable and may be shown to the user.
 */
public class LimeException extends Exception {

    public LimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
