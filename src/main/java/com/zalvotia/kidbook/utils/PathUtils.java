package com.zalvotia.kidbook.utils;

import com.zalvotia.kidbook.common.MainApp;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class PathUtils {

    /** The app's folder on external storage, or its private folder when there is none. */
    public static File getBaseDirectory() {
        File dir = MainApp.instances.getExternalFilesDir(null);
        if (dir == null) dir = MainApp.instances.getFilesDir();
        dir.mkdirs();
        return dir;
    }

    /** A file with content, or a folder with something in it. */
    public static boolean isValidFile(String path) {
        if (path == null) return false;
        File f = new File(path);
        if (f.isDirectory()) {
            String[] names = f.list();
            return names != null && names.length > 0;
        }
        return f.isFile() && f.length() > 0;
    }
}
