// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** Two ints. */
public class Vec2I {
    public final int[] data;

    public Vec2I(int a, int b) {
        data = new int[]{a, b};
    }
}
