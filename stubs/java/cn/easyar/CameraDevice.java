// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** The camera; no device is opened, it only keeps its state. */
public class CameraDevice {
    boolean opened;
    boolean started;
    private Vec2I size;
    private int focusMode;

    /** Opens the camera of the given type (1 back, 2 front). */
    public boolean openWithType(int type) {
        opened = true;
        return true;
    }

    public boolean setSize(Vec2I size) {
        this.size = size;
        return opened;
    }

    public boolean setFocusMode(int mode) {
        focusMode = mode;
        return opened;
    }

    public boolean start() {
        started = opened;
        return started;
    }

    public boolean stop() {
        started = false;
        return opened;
    }

    public void dispose() {
        started = false;
        opened = false;
    }
}
