/*
 * A Task that runs its child tasks one after another inside its own run call, taking each from the
 * front of its list until the list is empty. A child's reports reach the parent Notifyer with the
 * child as the task. An AGAIN or EXCEPTION_TASK report requeues the child at the back of the group
 * while its attempt limit allows, so it reruns in the same pass. Past the limit the child is
 * dropped without a GIVE_UP_TASK.
 */
package com.pelmebex.lib.task;

import java.util.ArrayList;
import java.util.List;

public class TaskGroup extends Task {
    private final List<Task> mTasks = new ArrayList<Task>();
    public TaskGroup(TaskExecutor.Callback... callbacks) {
        this(5,callbacks);
    }
    public TaskGroup(int limit, TaskExecutor.Callback... callbacks) {
        super(limit, callbacks);
    }

    public boolean add(Task task) {
        if (mTasks != null && task != null) {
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
        if (mTasks != null && task != null) {
            synchronized (mTasks) {
                if (mTasks.contains(task) 
                        && mTasks.remove(task)
                        ) {
                    return true;
                }
            }
        }
        return false;
    }

    public int size() {
        synchronized (mTasks) {
            return mTasks.size();
        }
    }
    @Override
    void run(final TaskExecutor.Notifyer notify) {
        Task task = iterateNext();
        while (task != null) {
            final Task child = task;
            // A RuntimeException from a child is not caught here; it leaves run, and any children
            // still in the list stay there.
            task.run(new TaskExecutor.Notifyer() {
                @Override
                public void notifyState(int state, Task task) {
                    notify.notifyState(state, child);
                    switch (state) {
                    case AGAIN:
                    case EXCEPTION_TASK:
                        if (child.attempt()) {
                            add(child);
                        }
                        break;
                    default:
                        break;
                    }
                }
            });
            task = iterateNext();
        } 
    }
    private Task iterateNext() {
        synchronized (mTasks) {
            final Task task = (mTasks.size()>0?mTasks.get(0):null);
            mTasks.remove(task);
            return task;
        }
    }
}
