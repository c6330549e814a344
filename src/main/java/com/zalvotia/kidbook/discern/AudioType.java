package com.zalvotia.kidbook.discern;

/**
 * What a clip of the read tab is: book audio (cover or inside page) or one of the hints.
 */
public enum AudioType {
    UNKNOWN, READING_COVER, READING_INSIDE, HINT_TURN_PAGE, HINT_NO_DISTINCT, HINT_SCAN_COVER,
    HINT_NEED_STUDY, HINT_DOWNLOADING, HINT_DOWNLOAD_TIMEOUT, HINT_DOWNLOAD_SUCCESS
}
