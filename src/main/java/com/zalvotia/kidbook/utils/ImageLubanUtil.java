/*
 * Makes a smaller JPEG copy of a picture in the app's cache folder, off the main thread.
 * compressImage starts a new thread that runs compress. Through a main-looper Handler it then
 * posts onSuccess with the new file or onError with whatever was thrown. compress reads only the
 * picture's size first, picks a power-of-two sample size from it, then decodes at that size and
 * writes the JPEG.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture before upload: it is scaled down so that its longer side is at most
 * MAX_SIDE pixels and saved as a JPEG in the cache folder. The work runs on a worker thread;
 * onSuccess and onError arrive on the main thread.
 */
public class ImageLubanUtil {

    /**
     * The longer-side limit that picks the sample size; QUALITY is the JPEG quality (0 to 100)
     * handed to Bitmap.compress.
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    public interface ImageLubanCallBack {
        void onStart();

        void onSuccess(File file);

        void onError(Throwable e);
    }

    public static void compressImage(Context context, final String path, final ImageLubanCallBack callBack) {
        final File cacheDir = context.getCacheDir();
        final Handler handler = new Handler(Looper.getMainLooper());
        // onStart runs synchronously on the caller's thread before the worker starts, so it always
        // comes before onSuccess or onError.
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress(path, cacheDir);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Throwable e) {
                    // Catching Throwable also sends errors such as OutOfMemoryError from decoding
                    // to onError instead of ending the worker thread silently.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static File compress(String path, File cacheDir) throws IOException {
        if (path == null || !new File(path).isFile())
            throw new IOException("no picture at " + path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the bounds pass cannot read the file, outWidth and outHeight are -1, the loop never
        // runs, and the full decode returns null, which throws below.
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample until the longer side divided by it fits, e.g. 4000x3000: 4000, 2000,
        // then 1000 <= 1280, so sampleSize is 4 and about 1000x750 is decoded.
        while (side / sampleSize > MAX_SIDE)
            sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            throw new IOException("not a picture: " + path);
        File file = new File(cacheDir, "luban_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            // The stream is closed and the bitmap recycled even when compress throws.
            out.close();
            bitmap.recycle();
        }
        return file;
    }
}
