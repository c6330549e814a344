package com.pelmebex.lib.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** Deletes the folder (or file) at path with everything in it; true if nothing is left. */
    public static boolean deleteDir(String path) {
        if (path == null) return false;
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        return !f.exists() || f.delete();
    }
}
