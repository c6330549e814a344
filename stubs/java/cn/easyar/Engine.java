// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

import android.app.Activity;

/** The engine's licence check: the stand-in has no licence server and refuses every key. */
public final class Engine {
    private Engine() {
    }

    public static boolean initialize(Activity activity, String key) {
        return false;
    }
}
