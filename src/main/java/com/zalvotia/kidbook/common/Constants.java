package com.zalvotia.kidbook.common;

import java.io.File;

/**
 * Fixed names.
 */
public class Constants {
    /** Folder of the books' unzipped audio packages under the base directory. */
    public static final String AUDIO_PATH = "ar" + File.separator + "audio" + File.separator;
    /** Folder of the books' unzipped target (mata) packages under the base directory. */
    public static final String MATA_PATH = "ar" + File.separator + "mata" + File.separator;
}
