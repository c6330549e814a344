package com.zalvotia.kidbook.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers.
 */
public class StringUtil {
    /**
     * Colours each occurrence of keys[i] in text and makes it clickable with spans[i].
     */
    public static CharSequence matcherSearchText(int color, String text, String[] keys, ClickableSpan[] spans) {
        SpannableString s = new SpannableString(text);
        for (int i = 0; i < keys.length; i++) {
            for (int at = text.indexOf(keys[i]); at >= 0; at = text.indexOf(keys[i], at + keys[i].length())) {
                int end = at + keys[i].length();
                s.setSpan(new ForegroundColorSpan(color), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(spans[i], at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return s;
    }

    /**
     * Colours the characters from start to end of text.
     */
    public static CharSequence matcherSearchText(String text, int start, int end, int color) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** True when the text has at least one character. */
    public static boolean notEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
