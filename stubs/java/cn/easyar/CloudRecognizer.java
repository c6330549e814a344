// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

import java.util.ArrayList;

/**
 * Cloud recognition. While started on a running streamer it reports, about once a second through
 * the scheduler, the target in view (the system property "kidbook.ar.target": "uid|name|meta")
 * with status 0, or status 3 when none is named.
 */
public class CloudRecognizer {
    private static final long PERIOD = 1000;
    private CameraFrameStreamer streamer;
    private DelayedCallbackScheduler scheduler;
    private FunctorOfVoidFromCloudStatusAndListOfPointerOfTarget callback;
    private volatile boolean started;
    private long last;

    public boolean attachStreamer(CameraFrameStreamer streamer) {
        this.streamer = streamer;
        return true;
    }

    public void setMirrorCamera() {
    }

    /** Opens the cloud database at url with its key and secret; results go to callback on scheduler. */
    public void open(String url, String key, String secret, DelayedCallbackScheduler scheduler,
                     FunctorOfVoidFromCloudStatusAndListOfPointerOfTarget callback) {
        this.scheduler = scheduler;
        this.callback = callback;
        scheduler.add(this);
    }

    public boolean start() {
        if (callback == null) return false;
        started = true;
        last = 0;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    /** Called by the scheduler: queues one result when started and due. */
    void postIfDue() {
        long now = System.currentTimeMillis();
        if (!started || streamer == null || !streamer.isRunning() || now - last < PERIOD) return;
        last = now;
        final Target seen = Target.inView();
        final ArrayList<Target> list = new ArrayList<>();
        if (seen != null) list.add(seen);
        scheduler.post(() -> callback.invoke(seen != null ? 0 : 3, list));
    }

    public void dispose() {
        started = false;
        if (scheduler != null) scheduler.remove(this);
        callback = null;
    }
}
