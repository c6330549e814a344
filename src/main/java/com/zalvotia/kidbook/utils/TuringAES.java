/*
 * Encrypts text with AES in ECB mode with PKCS5 padding under the KEY bytes, and returns Base64
 * text without line breaks.
 */
package com.zalvotia.kidbook.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a password for the password login and reset requests (AES, Base64 text).
 */
public class TuringAES {
    private static final byte[] KEY = "kidbook.password".getBytes(StandardCharsets.UTF_8);

    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Any failure, a null text included, comes out as an IllegalStateException wrapping
            // the cause.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
