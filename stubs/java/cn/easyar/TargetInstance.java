// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** A target found in a frame; status 3 means tracked. */
public class TargetInstance {
    private final Target target;
    private final int status;

    TargetInstance(Target target, int status) {
        this.target = target;
        this.status = status;
    }

    public int status() {
        return status;
    }

    public Target target() {
        return target;
    }

    public Matrix44F pose() {
        return new Matrix44F();
    }
}
