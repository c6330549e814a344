// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks loaded targets in the frames of its streamer. A loaded target is tracked (status 3) while
 * it is the one in view (the system property "kidbook.ar.target" names its uid or name).
 */
public class ImageTracker {
    private final List<Target> targets = new ArrayList<>();
    private CameraFrameStreamer streamer;
    private boolean started;

    public static ImageTracker createWithMode(int trackMode, int srcMode) {
        return new ImageTracker();
    }

    public boolean attachStreamer(CameraFrameStreamer streamer) {
        this.streamer = streamer;
        return true;
    }

    public boolean start() {
        started = true;
        return true;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    public void loadTarget(final Target target, DelayedCallbackScheduler scheduler, final FunctorOfVoidFromPointerOfTargetAndBool callback) {
        synchronized (targets) {
            targets.add(target);
        }
        scheduler.post(() -> callback.invoke(target, true));
    }

    public void unloadTarget(final Target target, DelayedCallbackScheduler scheduler, final FunctorOfVoidFromPointerOfTargetAndBool callback) {
        final boolean removed;
        synchronized (targets) {
            removed = targets.remove(target);
        }
        scheduler.post(() -> callback.invoke(target, removed));
    }

    /** The tracked instances in frame; null when the tracker or its streamer is not running. */
    public ImageTrackerResult getResult(Frame frame) {
        if (!started || streamer == null || !streamer.isRunning() || frame == null) return null;
        List<TargetInstance> list = new ArrayList<>();
        Target seen = Target.inView();
        if (seen != null) {
            synchronized (targets) {
                for (Target t : targets) {
                    if (seen.uid.equals(t.uid) || seen.uid.equals(t.name)) list.add(new TargetInstance(t, 3));
                }
            }
        }
        return new ImageTrackerResult(list);
    }

    public void dispose() {
        synchronized (targets) {
            targets.clear();
        }
        streamer = null;
    }
}
