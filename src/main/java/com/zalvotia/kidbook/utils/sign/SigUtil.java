/*
 * Joins the three values in a fixed order and returns the MD5 digest of the UTF-8 text as
 * lowercase hex.
 */
package com.zalvotia.kidbook.utils.sign;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The sign of a code request: MD5 (hex) of "phone=..&random=..&timestamp=..".
 */
public class SigUtil {
    public static String getSign(String phone, String random, String timestamp) {
        // A null argument is joined as the text "null".
        String text = "phone=" + phone + "&random=" + random + "&timestamp=" + timestamp;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // %02x keeps leading zeros, so byte 0x0a gives "0a" and the result always has 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
