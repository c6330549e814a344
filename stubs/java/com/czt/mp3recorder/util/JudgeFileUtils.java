// Stand-in for the MP3 recorder library's file helper (com.czt.mp3recorder.util): written from this
// app's callers; makes sure a folder exists.
package com.czt.mp3recorder.util;

import java.io.File;

public final class JudgeFileUtils {
    private JudgeFileUtils() {
    }

    /**
     * Creates the folder of path if missing: path itself when it ends with a separator or is a
     * folder, else its parent. True if the folder exists afterwards.
     */
    public static boolean judgeFilePath(String path) {
        if (path == null || path.isEmpty()) return false;
        File file = new File(path);
        File dir = path.endsWith("/") || path.endsWith(File.separator) || file.isDirectory() ? file : file.getParentFile();
        return dir == null || dir.isDirectory() || dir.mkdirs();
    }
}
