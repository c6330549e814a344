// Stand-in for OkGo 3 (com.lzy.okgo): transfer progress record, written from this app's callers.
package com.lzy.okgo.model;

/** Progress of one transfer; filled in by whoever runs it. */
public class Progress {
    /** Task tag (for downloads, the tag the listener was created with). */
    public String tag;
    /** Name of the target file. */
    public String fileName;
    /** Done fraction, 0..1. */
    public float fraction;
}
