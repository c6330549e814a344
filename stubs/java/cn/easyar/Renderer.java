// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** Draws the camera frame; with no camera image there is nothing to draw. */
public class Renderer {
    public boolean render(Frame frame, float viewportAspectRatio, int screenRotation) {
        return frame != null;
    }

    /** Draws the engine's error message if it has one; this stand-in has none. */
    public boolean renderErrorMessage(float viewportAspectRatio, int screenRotation) {
        return false;
    }

    public void dispose() {
    }
}
