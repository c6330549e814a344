package com.pelmebex.lib.util;

import java.util.regex.Pattern;

/**
 * Checks of phone numbers. Each check is false for null or empty text.
 */
public class RegexUtil {

    /** A mainland mobile number: 1 and ten more digits. */
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    /** A mainland mobile number with a known carrier prefix. */
    private static final String REGEX_MOBILE_EXACT = "^1(3\\d|4[5-9]|5[0-35-9]|6[2567]|7[0-8]|8\\d|9[0-35-9])\\d{8}$";
    /** A landline number with its area code, e.g. 010-12345678 or 0571 1234567. */
    private static final String REGEX_TEL = "^0\\d{2,3}[- ]?\\d{7,8}$";

    public static boolean isMobileSimple(CharSequence input) {
        return isMatch(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isMobileExact(CharSequence input) {
        return isMatch(REGEX_MOBILE_EXACT, input);
    }

    public static boolean isTel(CharSequence input) {
        return isMatch(REGEX_TEL, input);
    }

    private static boolean isMatch(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
