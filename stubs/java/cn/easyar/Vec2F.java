// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** Two floats. */
public class Vec2F {
    public final float[] data;

    public Vec2F(float a, float b) {
        data = new float[]{a, b};
    }
}
