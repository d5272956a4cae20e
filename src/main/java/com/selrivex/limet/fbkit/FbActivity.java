package com.selrivex.limet.fbkit;

import android.app.Activity;

import com.selrivex.limet.views.EventBus;

/**
 * Secure login through Facebook Account Kit is not available. startAuthWithFB starts no sign-in and
 * at once reports the cancel result, number "001111111111", as the "fbAcess" event.
 */
public class FbActivity {
    public static final String CANCELLED_NUMBER = "001111111111";

    public static void startAuthWithFB(Activity activity, String number, String dialCode, String colorHex,
                                       int colorRes, String[] allowedCountries) {
        EventBus.getInstance().publish("fbAcess", new FbResponse(CANCELLED_NUMBER));
    }

    public static class FbResponse {
        private final String fullNumber;

        FbResponse(String fullNumber) {
            this.fullNumber = fullNumber;
        }

        public String getFullNumber() {
            return fullNumber;
        }
    }
}
