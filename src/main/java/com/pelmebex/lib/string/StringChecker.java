package com.pelmebex.lib.string;

public class StringChecker {
    public boolean isNone(CharSequence id) {
        return (id == null || id.length() <= 0);
    }
    /**
     * Whitespace-only text counts as empty only for String instances. Other CharSequence types are
     * checked for length alone.
     */
    public boolean isEmpty(CharSequence id) {
        if (id == null || isNone(id)) {
            return true;
        } else if (id instanceof String) {
            String temp = (String)id;
            return (temp.trim().equals(""));
        }
        return false;
    }
}
