package com.zalvotia.kidbook.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;
import com.zalvotia.kidbook.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's downloads: each task fetches a URL (through OkGo, so the server setting applies) into
 * a file of the download folder and tells its DownloadListener on the main thread: start,
 * progress, then finish or error; remove when the task is cancelled. A task stays known under its
 * tag until it is cancelled or removed, so the same tag cannot start twice meanwhile; a failed
 * task is no longer lively.
 */
public class Downloader {
    private static Downloader downloader;

    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String folder;

    private Downloader() {
        File dir = new File(PathUtils.getBaseDirectory(), "download");
        dir.mkdirs();
        folder = dir.getAbsolutePath() + File.separator;
    }

    public static synchronized Downloader getDownloader() {
        if (downloader == null || !new File(downloader.folder).getParentFile().equals(PathUtils.getBaseDirectory())) {
            downloader = new Downloader();
        }
        return downloader;
    }

    /** The download folder, ending with a separator. */
    public String getFolder() {
        return folder;
    }

    /** Starts downloading url into fileName of the folder, unless a task with tag is lively. */
    public void startTask(String tag, String url, String fileName, DownloadListener listener) {
        Task task;
        synchronized (tasks) {
            if (hasLivelyTask(tag)) return;
            task = new Task(tag, url, fileName, listener);
            tasks.put(tag, task);
        }
        pool.execute(task);
    }

    public boolean hasLivelyTask(String tag) {
        synchronized (tasks) {
            Task t = tasks.get(tag);
            return t != null && !t.failed;
        }
    }

    /** Stops the task and forgets it. */
    public void cancelTask(String tag) {
        Task t;
        synchronized (tasks) {
            t = tasks.remove(tag);
        }
        if (t != null) t.remove();
    }

    /** Stops and forgets every task. */
    public void removeAnyTask() {
        List<Task> all;
        synchronized (tasks) {
            all = new ArrayList<>(tasks.values());
            tasks.clear();
        }
        for (Task t : all) t.remove();
    }

    private final class Task implements Runnable {
        final Progress progress = new Progress();
        final String url;
        final DownloadListener listener;
        volatile boolean canceled;
        volatile boolean failed;

        Task(String tag, String url, String fileName, DownloadListener listener) {
            this.url = url;
            this.listener = listener;
            progress.tag = tag;
            progress.fileName = fileName;
        }

        @Override
        public void run() {
            File file = new File(folder, progress.fileName);
            post(() -> listener.onStart(progress));
            try (Response response = OkGo.get(url).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new Exception("HTTP " + response.code());
                long total = body.contentLength();
                long done = 0;
                float reported = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        if (canceled) return;
                        out.write(buf, 0, n);
                        done += n;
                        float fraction = total > 0 ? (float) done / total : 0;
                        if (fraction - reported >= 0.1f || fraction >= 1f) {
                            reported = fraction;
                            post(progress(fraction));
                        }
                    }
                }
                if (canceled) return;
                post(progress(1f));
                post(() -> listener.onFinish(file, progress));
            } catch (Exception e) {
                if (canceled) return;
                failed = true;
                file.delete();
                post(() -> listener.onError(progress));
            }
        }

        private Runnable progress(final float fraction) {
            return () -> {
                progress.fraction = fraction;
                listener.onProgress(progress);
            };
        }

        void remove() {
            canceled = true;
            main.post(() -> listener.onRemove(progress));
        }

        private void post(Runnable r) {
            main.post(() -> {
                if (!canceled) r.run();
            });
        }
    }
}
