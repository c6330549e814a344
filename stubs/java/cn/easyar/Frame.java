// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** One camera frame (no pixels here). */
public class Frame {
    private final long timestamp = System.currentTimeMillis();

    public long timestamp() {
        return timestamp;
    }

    public CameraParameters cameraParameters() {
        return new CameraParameters();
    }

    public void dispose() {
    }
}
