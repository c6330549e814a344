// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/** Queue of callbacks that the engine posts (and cloud results when due) and the render loop runs with runOne(). */
public class DelayedCallbackScheduler {
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final CopyOnWriteArrayList<CloudRecognizer> recognizers = new CopyOnWriteArrayList<>();

    void add(CloudRecognizer r) {
        recognizers.addIfAbsent(r);
    }

    void remove(CloudRecognizer r) {
        recognizers.remove(r);
    }

    void post(Runnable r) {
        queue.add(r);
    }

    /** Runs one queued callback; false when none was queued. */
    public boolean runOne() {
        Runnable r = queue.poll();
        if (r == null) {
            for (CloudRecognizer c : recognizers) c.postIfDue();
            r = queue.poll();
        }
        if (r == null) return false;
        r.run();
        return true;
    }

    public void dispose() {
        queue.clear();
    }
}
