/*
 * Null and blank checks for text: isNone is true for null or zero length, and isEmpty is also true
 * for a String that holds only whitespace.
 */
package com.pelmebex.lib.string;

public class StringChecker {
    public boolean isNone(CharSequence text) {
        return (text == null || text.length() <= 0);
    }
    public boolean isEmpty(CharSequence text) {
        if (text == null || isNone(text)) {
            return true;
        } else if (text instanceof String) {
            String string = (String)text;
            return (string.trim().equals(""));
        }
        return false;
    }
}
