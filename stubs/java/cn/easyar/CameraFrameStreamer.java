// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** Hands the camera's frames to trackers and the cloud recognizer; a frame is there while both run. */
public class CameraFrameStreamer {
    private CameraDevice camera;
    private boolean started;

    public boolean attachCamera(CameraDevice camera) {
        this.camera = camera;
        return true;
    }

    public void setMirrorCamera() {
    }

    public boolean start() {
        started = camera != null;
        return started;
    }

    public boolean stop() {
        started = false;
        return true;
    }

    boolean isRunning() {
        return started && camera != null && camera.started;
    }

    /** The newest frame, or null while the streamer or its camera is stopped. */
    public Frame peek() {
        return isRunning() ? new Frame() : null;
    }

    public void dispose() {
        started = false;
        camera = null;
    }
}
