/*
 * Drives TaskExecutor with scripted tasks and checks the exact order of the states its callback
 * reports and of the task runs. Each Step reports a fixed list of states, one per run, so a test
 * sets retries and failures up front. setUp records every callback as "state:task". runAll starts
 * the queue and drains the main looper until the worker waits with no task, and tearDown stops the
 * executor.
 */
package com.pelmebex.lib.task;

import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest implements TaskExecutor.Constants {
    /**
     * Written from the tasks' run, which the last test shows happens off the test thread, so the
     * list is synchronized.
     */
    private final List<String> runs = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> states = new ArrayList<>();
    private TaskExecutor executor;

    /** Reports the given states, one per run, then FINISH_TASK. */
    private class Step extends Task {
        private final String name;
        private final int[] reports;
        /**
         * Index of the next entry of reports. Once it is past the end, every run reports
         * FINISH_TASK, so Step("a", 5, AGAIN) reports AGAIN and then FINISH_TASK.
         */
        private int run;

        Step(String name, int limit, int... reports) {
            super(limit);
            this.name = name;
            this.reports = reports;
        }

        @Override
        void run(TaskExecutor.Notifyer notify) {
            runs.add(name);
            notify.notifyState(run < reports.length ? reports[run++] : FINISH_TASK, this);
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Before
    public void setUp() {
        executor = new TaskExecutor(new Handler(Looper.getMainLooper()));
        executor.setCallback((state, task) -> states.add(state + ":" + task));
    }

    @After
    public void tearDown() {
        executor.stop();
    }

    /** Runs the tasks and returns the states up to the worker's wait on an empty queue. */
    private List<String> runAll(Task... tasks) throws InterruptedException {
        executor.start(Arrays.asList(tasks));
        // This allows at most 1000 rounds of a 5 ms sleep plus a looper drain. If the waiting
        // state never comes, the partial list is returned and the assertion fails.
        for (int i = 0; i < 1000 && !states.contains(WAITED + ":null"); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return states;
    }

    @Test
    public void runsInQueueOrderAndRequeuesARetryAtTheTail() throws Exception {
        // a reports AGAIN and is queued behind b, so b finishes before a's second, finishing run.
        assertEquals(Arrays.asList("-6:null", "-1:a", "-9:a", "-2:a", "-1:b", "-3:b", "-2:b",
                "-1:a", "-3:a", "-2:a", "-8:null"), runAll(new Step("a", 5, AGAIN), new Step("b", 5)));
        assertEquals(Arrays.asList("a", "b", "a"), runs);
    }

    @Test
    public void givesUpOnceTheAttemptsRunOut() throws Exception {
        // With a limit of 2 the step runs three times and fails each time, and the state reported
        // after the last failure must appear only once.
        runAll(new Step("c", 2, EXCEPTION_TASK, EXCEPTION_TASK, EXCEPTION_TASK));
        assertEquals(Arrays.asList("c", "c", "c"), runs);
        assertEquals(Arrays.asList("-4:c", "-5:c", "-2:c", "-8:null"), states.subList(states.size() - 4, states.size()));
        assertEquals(1, Collections.frequency(states, "-5:c"));
    }

    @Test
    public void groupRunsItsChildrenInSequenceWithinOneRun() throws Exception {
        TaskGroup group = new TaskGroup() {
            @Override
            public String toString() {
                return "g";
            }
        };
        group.add(new Step("x", 5, AGAIN));
        group.add(new Step("y", 5));
        group.add(new Step("z", 0, EXCEPTION_TASK));
        // a child's retry stays inside the group; a child out of attempts is dropped without GIVE_UP
        assertEquals(Arrays.asList("-6:null", "-1:g", "-9:x", "-3:y", "-4:z", "-3:x", "-2:g", "-8:null"),
                runAll(group));
        // x's retry runs after z, at the tail of the group's children.
        assertEquals(Arrays.asList("x", "y", "z", "x"), runs);
    }

    @Test
    public void aThrowingTaskIsReportedAndAStartDuringATaskUndoesAStop() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        Step slow = new Step("s", 5) {
            @Override
            void run(TaskExecutor.Notifyer notify) {
                runs.add("s");
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                throw new IllegalStateException("broken");
            }
        };
        executor.start(Collections.singletonList(slow));
        // Waits until s is inside run and blocked on the latch. The stop and the start that follow
        // then happen during a task, and that start must leave the executor running.
        while (!runs.contains("s")) {
            Thread.sleep(5);
        }
        executor.stop();
        executor.start(Collections.singletonList(new Step("b", 5)));
        release.countDown();
        // runAll with no tasks only drains the looper. The exception thrown by s is reported as a
        // state for s before b runs.
        assertEquals(Arrays.asList("-6:null", "-1:s", "-4:s", "-2:s", "-1:b", "-3:b", "-2:b", "-8:null"), runAll());
        assertEquals(Arrays.asList("s", "b"), runs);
    }
}
