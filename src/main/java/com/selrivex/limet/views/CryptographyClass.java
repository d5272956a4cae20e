package com.selrivex.limet.views;

/**
 * Decrypt is a placeholder: no decoder is kept here, the argument is returned as it is.
 */
public class CryptographyClass {
    public static String Decrypt(String text) {
        return text;
    }
}
