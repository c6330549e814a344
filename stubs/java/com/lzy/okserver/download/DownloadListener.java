// Stand-in for OkServer (com.lzy.okserver, OkGo 3's download manager): download event listener,
// written from this app's callers.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Receives the events of one download task. This stand-in has no download manager: the code that
 * runs the download calls these methods itself.
 */
public abstract class DownloadListener {
    /** Identifies the listener (the app passes the download URL). */
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    /** The download completed into file. */
    public abstract void onFinish(File file, Progress progress);

    /** The task was removed. */
    public abstract void onRemove(Progress progress);
}
