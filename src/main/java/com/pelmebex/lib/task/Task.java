package com.pelmebex.lib.task;

public abstract class Task implements TaskExecutor.Constants {
    private final int mAttemptLimit;
    private int mAttemptCounter;
    private final TaskExecutor.Callback[] mCallbacks;
    public Task(TaskExecutor.Callback... callbacks) {
        this(5,callbacks);
    }
    /**
     * The limit is 5 by default. These callbacks receive this task's state changes in addition to
     * the executor's own callback.
     */
    public Task(int limit,TaskExecutor.Callback... callbacks) {
        mAttemptLimit = limit;
        mCallbacks = callbacks;
    }
    public TaskExecutor.Callback[] getCallbacks() {
        return mCallbacks;
    }
    abstract void run(TaskExecutor.Notifyer notify);
    /** Counts one more attempt; returns true while the attempt limit has not been reached yet. */
    public boolean attempt() {
        // With a limit of 5, calls one to five return true and the sixth returns false. The
        // counter never resets.
        final boolean allowed = mAttemptCounter < mAttemptLimit;
        mAttemptCounter++;
        return allowed;
    }
}
