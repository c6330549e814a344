// Stand-in for the mp3recorder library's JudgeFileUtils (com.czt.mp3recorder.util), written from
// this app's caller (AudioRecoderUtil): makes sure a folder exists.
package com.czt.mp3recorder.util;

import java.io.File;

public class JudgeFileUtils {
    public static void judgeFilePath(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }
}
