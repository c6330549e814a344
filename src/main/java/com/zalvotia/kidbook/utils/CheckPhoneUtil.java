/*
 * Checks phone numbers by pattern; null is false. onCheck accepts 13000000000 as mainland and
 * 0912345678 as Taiwan. A number such as 61234567 also passes checkPhoneHk, because that pattern
 * includes a leading 6.
 */
package com.zalvotia.kidbook.utils;

import java.util.regex.Pattern;

/**
 * Phone numbers of the mainland (11 digits), Hong Kong (8), Macau (8) and Taiwan (10).
 */
public class CheckPhoneUtil {
    /**
     * A 1, then 3 to 9, then nine more digits, so numbers starting with 12 are rejected.
     */
    private static final Pattern MAINLAND = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern HK = Pattern.compile("^[5689]\\d{7}$");
    private static final Pattern AM = Pattern.compile("^6\\d{7}$");
    private static final Pattern TW = Pattern.compile("^09\\d{8}$");

    public boolean onCheck(String phone) {
        return phone != null && (MAINLAND.matcher(phone).matches() || checkPhoneHk(phone)
                || checkPhoneAM(phone) || checkPhoneTW(phone));
    }

    public boolean checkPhoneHk(String phone) {
        return phone != null && HK.matcher(phone).matches();
    }

    public boolean checkPhoneAM(String phone) {
        return phone != null && AM.matcher(phone).matches();
    }

    public boolean checkPhoneTW(String phone) {
        return phone != null && TW.matcher(phone).matches();
    }
}
