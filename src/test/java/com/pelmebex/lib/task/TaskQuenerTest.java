/*
 * Checks TaskQuener's bookkeeping of pending key/value entries: a value can be pending under one
 * key at a time, a result is delivered once, and removal frees the value.
 */
package com.pelmebex.lib.task;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TaskQuenerTest {
    private final TaskQuener<String, String, String> quener = new TaskQuener<>();

    @Test
    public void keyedCallbackFiresOnceBeforeTheListener() {
        List<String> calls = new ArrayList<>();
        quener.setResultListener((k, v, ok, why) -> calls.add("all " + k + v + ok + why));
        assertTrue(quener.fill("k1", "v1", (k, v, ok, why) -> calls.add("own " + k + v + ok + why)));
        // Returns false because v1 is already pending under k1.
        assertFalse(quener.fill("k2", "v1"));
        assertTrue(quener.isTasking(quener.getTasking("k1")));
        quener.notifyTaskResult("k1", true, "done");
        // The entry is gone after the first result, so this second one reaches no callback. The
        // keyed callback ran before the listener.
        quener.notifyTaskResult("k1", false, "again");
        assertEquals(Arrays.asList("own k1v1truedone", "all k1v1truedone"), calls);
        assertNull(quener.getTasking("k1"));
        assertTrue(quener.fill("k2", "v1"));
    }

    @Test
    public void removesAPendingValue() {
        quener.fill("k", "v");
        assertTrue(quener.remove("v"));
        assertNull(quener.getTasking("k"));
        assertFalse(quener.remove("v"));
    }
}
