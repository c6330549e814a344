// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

import java.util.ArrayList;

/** Cloud recognition result: status 0 found (with the targets), 2 failed, 3 found nothing. */
public interface FunctorOfVoidFromCloudStatusAndListOfPointerOfTarget {
    void invoke(int status, ArrayList<Target> targets);
}
