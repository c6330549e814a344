// Stand-in for the EasyAR Sense 2.x engine (cn.easyar): not the engine, a plain stand-in that lets
// the app run without a camera, GL or the native library; only the members the app calls.
package cn.easyar;

/** A recognisable image: uid, name and meta text; runtimeID numbers targets as they are made. */
public class Target {
    private static int nextRuntimeID = 1;
    private final int runtimeID;
    final String uid;
    final String name;
    final String meta;

    Target(String uid, String name, String meta) {
        synchronized (Target.class) {
            runtimeID = nextRuntimeID++;
        }
        this.uid = uid;
        this.name = name;
        this.meta = meta;
    }

    public int runtimeID() {
        return runtimeID;
    }

    public String uid() {
        return uid;
    }

    public String name() {
        return name;
    }

    public String meta() {
        return meta;
    }

    public void dispose() {
    }

    /**
     * What the camera sees, from the system property "kidbook.ar.target" ("uid|name|meta", name
     * and meta optional), or null when it names nothing.
     */
    static Target inView() {
        String value = System.getProperty("kidbook.ar.target");
        if (value == null || value.trim().isEmpty()) return null;
        String[] p = value.split("\\|", 3);
        return new Target(p[0].trim(), p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : "");
    }
}
