// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

import java.util.List;

/** The target instances a tracker found in one frame. */
public class ImageTrackerResult {
    private final List<TargetInstance> instances;

    ImageTrackerResult(List<TargetInstance> instances) {
        this.instances = instances;
    }

    public List<TargetInstance> targetInstances() {
        return instances;
    }
}
