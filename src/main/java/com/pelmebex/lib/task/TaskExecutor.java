/*
 * Runs queued Task objects one at a time on a single worker thread and reports their state changes
 * to callbacks through a Handler. mTasks is both the queue and the monitor: producers add under
 * its lock and notify, and the worker takes tasks from the front and waits on it while it is
 * empty. start spawns or wakes the worker, and stop clears the run flag and wakes it so it can
 * exit. A task asks for a retry by reporting AGAIN or EXCEPTION_TASK through the Notifyer it is
 * given.
 */
package com.pelmebex.lib.task;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class TaskExecutor {
    public static interface Constants {
        public static final int AGAIN = -9;
        public static final int WAITED = -8;
        public static final int DESTORYED = -7;
        public static final int CREATED = -6;
        public static final int GIVE_UP_TASK = -5;
        public static final int EXCEPTION_TASK = -4;
        public static final int FINISH_TASK = -3;
        public static final int END_TASK = -2;
        public static final int START_TASK = -1;
        
        public static final int UNKNOW_TASK = 0;
    }
    public static interface Callback extends Constants {
        public void onTaskStateChanged(int state,Task task);
    }
    public static interface Notifyer {
        public void notifyState(int state,Task task);
    }
    
    /**
     * The global callback is told every state, including the task-less CREATED, WAITED and
     * DESTORYED.
     */
    private Callback mCallback;
    private final Handler mHandler;
    private final List<Task> mTasks;
    private Thread mThread;
    /**
     * Run flag checked by the worker loop; start sets it and stop clears it.
     */
    private boolean mEnable;
    public TaskExecutor(Handler handler) {
        mTasks = new ArrayList<Task>();
        mEnable = false;
        mHandler = handler;
    }
    
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
    
    public boolean add(List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {
            synchronized (mTasks) {
                if (mTasks.addAll(tasks)) {
                    // Wakes a worker blocked in the empty-queue wait. Unlike add(Task), this path
                    // allows duplicates and returns true for any non-empty list.
                    mTasks.notify();
                }
            }
            return true;
        }
        return false;
    }

    public boolean remove(List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {
            synchronized (mTasks) {
                mTasks.removeAll(tasks);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Rejects a task already queued (by equals) and does not notify. A worker that is already
     * waiting sees the task only after a later start, add(List) or stop wakes it. While a task is
     * running, the worker loops back without waiting and picks it up.
     */
    public boolean add(Task task) {
        if (task != null) {
            synchronized (mTasks) {
                if (!mTasks.contains(task) 
                        && mTasks.add(task)
                        ) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean remove(Task task) {
        synchronized (mTasks) {
            if (mTasks != null && task != null 
                    && mTasks.remove(task)
                    ) {
                return true;
            }
            return false;
        }
    }

    public int size() {
        synchronized (mTasks) {
            return mTasks.size();
        }
    }

    /**
     * The first call, or the first call after the worker has exited, spawns the worker. Otherwise
     * it sets the run flag again (a stop may have cleared it while a task ran) and wakes the
     * worker.
     */
    public void start() {
        mEnable = true;
        if (mThread == null) {
            mThread = new Thread(new TaskRunnable());
            mThread.start();
        } else {
            synchronized (mTasks) {
                mTasks.notify();
            }
        }
    }

    public boolean start(Task task) {
        // The contains check runs outside the lock; a single task goes through the list path so
        // that it gets the notify and the start.
        if (task != null && !mTasks.contains(task)) {
            final List<Task> tasks = new ArrayList<Task>();
            tasks.add(task);
            return start(tasks);
        }
        return false;
    }

    public boolean start(List<Task> tasks) {
        if (tasks != null && tasks.size() > 0) {
            if (add(tasks)) {
                start();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true when a worker exists. The worker finishes the task it is running, leaves the
     * loop, reports DESTORYED and clears mThread; queued tasks stay in the list.
     */
    public boolean stop() {
        mEnable = false;
        if (mThread != null) {
            synchronized (mTasks) {
                mTasks.notify();
            }
            return true;
        }
        return false;
    }
    private final class TaskRunnable implements Runnable,Constants {
        @Override
        public void run() {
            notifyTaskState(null, CREATED);
            while (mEnable) {
                final Task task = iterateNext();
                if (task != null) {
                    notifyTaskState(task,START_TASK);
                    // Task.run executes synchronously on the worker, so END_TASK is reported only
                    // after it returns. A task that throws is reported as EXCEPTION_TASK, without a
                    // retry, and the worker goes on.
                    try {
                        task.run(new Notifyer() {
                            @Override
                            public void notifyState(int state, Task reported) {
                                notifyTaskState(reported,state);
                                // Only reports about the task being run can trigger a retry. A
                                // child reported by a TaskGroup is a different object, so it is
                                // forwarded as a state but not requeued here.
                                if (reported != null && reported == task) {
                                    switch (state) {
                                    case AGAIN:
                                    case EXCEPTION_TASK:
                                        // attempt counts every request. With the default limit of
                                        // 5, the first five requests requeue the task at the back,
                                        // and the sixth reports GIVE_UP_TASK.
                                        if (task.attempt()) {
                                            add(task);
                                        } else {
                                            notifyTaskState(task,GIVE_UP_TASK);
                                        }
                                        break;
                                    default:
                                        break;
                                    }
                                }
                            }
                        });
                    } catch (RuntimeException e) {
                        notifyTaskState(task,EXCEPTION_TASK);
                    }
                    notifyTaskState(task,END_TASK);
                } else {
                    synchronized (mTasks) {
                        try {
                            // Reported while holding the lock, before blocking until a notify. A
                            // task added or a stop made since the queue was seen empty skips the
                            // wait.
                            if (mEnable && mTasks.isEmpty()) {
                                notifyTaskState(null,WAITED);
                                mTasks.wait();
                            }
                        } catch (InterruptedException e) {
                            // The interrupt is only printed; the loop then checks mEnable and the
                            // queue again.
                            e.printStackTrace();
                        }
                    }
                }
            }
            notifyTaskState(null,DESTORYED);
            // mThread is cleared last, so a later start spawns a new worker.
            mThread = null;
        }
        private Task iterateNext() {
            synchronized (mTasks) {
                // Takes the head, so tasks run in insertion order and requeued tasks go behind
                // those already waiting.
                final Task task = (mTasks.size()>0?mTasks.get(0):null);
                if (task != null) {
                    mTasks.remove(task);
                }
                return task;
            }
        }
    }
    private void notifyTaskState(Task task,int state) {
        // Task-specific callbacks are posted before the global one; a null task reaches only the
        // global callback.
        if (task != null) {
            final Callback[] callbacks = task.getCallbacks();
            for (Callback c:callbacks) {
                notifyCallback(c, task, state);
            }
        }
        if (mCallback != null) {
            notifyCallback(mCallback, task, state);
        }
    }
    private void notifyCallback(final Callback callback,final Task task,final int state) {
        if (callback != null) {
            // Each callback runs later on the Handler's thread, in posting order, not on the
            // worker.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onTaskStateChanged(state, task);
                }
            });
        }
    }
}
