package com.selrivex.limet.apputils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256/CBC of a text; the key is the SHA-256 of the given key text. getData is Base64 of the
 * random IV followed by the cipher text ("" if encryption failed).
 */
public class AesCipher {
    private String data = "";

    public static AesCipher encrypt(String key, String plainText) {
        AesCipher aesCipher = new AesCipher();
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            aesCipher.data = Base64.encodeToString(out, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aesCipher;
    }

    public String getData() {
        return data;
    }
}
