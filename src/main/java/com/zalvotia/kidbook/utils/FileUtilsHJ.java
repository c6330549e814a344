package com.zalvotia.kidbook.utils;

import java.io.File;

/**
 * File and folder helpers.
 */
public class FileUtilsHJ {

    /** Deletes the file or the folder with everything in it; true if it existed and is gone. */
    public static boolean deleteFileOrDirectory(String path) {
        if (path == null) return false;
        File file = new File(path);
        if (!file.exists()) return false;
        delete(file);
        return !file.exists();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        file.delete();
    }

    /**
     * The number of media files under the folder, subfolders included; JSON descriptions (such as
     * an audio package's audio.json) are not counted.
     */
    public static int getFileCount(File dir) {
        int count = 0;
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return 0;
        for (File c : children) {
            if (c.isDirectory()) {
                count += getFileCount(c);
            } else if (!c.getName().toLowerCase().endsWith(".json")) {
                count++;
            }
        }
        return count;
    }

    /** The size in bytes of the file, or of everything in the folder. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File c : children) size += getFolderSize(c);
        }
        return size;
    }
}
