package com.zalvotia.kidbook.himalayan;

/**
 * A collected audio track, sent as JSON; no caller sets a field yet.
 */
public class XmlyTrackBean {
}
