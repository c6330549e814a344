/*
 * Unit tests of two library helpers: SynchronizedList refuses a duplicate add and reports removals
 * and clears, and StringChecker trims whitespace from String input but not from a StringBuilder.
 */
package com.pelmebex.lib;

import com.pelmebex.lib.string.StringChecker;
import com.pelmebex.lib.sync.SynchronizedList;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LibTest {
    @Test
    public void synchronizedListKeepsEachElementOnce() {
        SynchronizedList<String> list = new SynchronizedList<>(-1);
        assertTrue(list.add("a"));
        assertFalse(list.add("a"));
        assertTrue(list.add("b"));
        assertEquals("a", list.nextFirst());
        assertEquals("b", list.nextLast());
        assertTrue(list.remove("a"));
        assertFalse(list.remove("a"));
        // clear returns the number of elements it removed: one, "b", since "a" was removed just
        // before.
        assertEquals(1, list.clear());
        assertEquals(null, list.nextFirst());
    }

    @Test
    public void stringCheckerTrimsOnlyStrings() {
        StringChecker checker = new StringChecker();
        assertTrue(checker.isEmpty(" \t"));
        assertFalse(checker.isNone(" "));
        // A StringBuilder holding a space counts as not empty, unlike the same text passed as a
        // String.
        assertFalse(checker.isEmpty(new StringBuilder(" ")));
        assertTrue(checker.isEmpty(new StringBuilder()));
    }
}
