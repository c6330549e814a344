// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** Camera intrinsics of a frame. */
public class CameraParameters {
    public Matrix44F projection(float near, float far, float viewportAspectRatio, int screenRotation, boolean combiningFlip) {
        return new Matrix44F();
    }

    public void dispose() {
    }
}
