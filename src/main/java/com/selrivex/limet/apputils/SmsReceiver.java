/*
 * Turns an SMS Retriever broadcast into a callback: onReceive reads the message text extra and
 * hands the first four digits in a row to the SmsReader passed to the constructor.
 */
package com.selrivex.limet.apputils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the first 4-digit code of the message to the
 * reader.
 */
public class SmsReceiver extends BroadcastReceiver {
    // SmsRetriever.EXTRA_SMS_MESSAGE
    private static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    private final SmsReader reader;

    public interface SmsReader {
        void onSmsReadSuccess(String otp);
    }

    public SmsReceiver(SmsReader reader) {
        this.reader = reader;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_SMS_MESSAGE);
        if (message == null) return;
        // Digits inside a longer run also match, so "code 123456" yields "1234"; text with no four
        // digits in a row triggers no callback.
        Matcher matcher = Pattern.compile("[0-9]{4}").matcher(message);
        if (matcher.find()) {
            reader.onSmsReadSuccess(matcher.group());
        }
    }
}
