// Stand-in for the QR-code module's Uri helper (com.google.common.zxing.decode): written from this
// app's callers; the file path of an image Uri from the gallery.
package com.google.common.zxing.decode;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Used as UriUtils.INSTANCE (a Kotlin object's shape). */
public final class UriUtils {
    public static final UriUtils INSTANCE = new UriUtils();

    private UriUtils() {
    }

    /**
     * file: Uris give their path; documents and media Uris the path the media store records for
     * them, when that file can be read; anything else readable is copied into the cache folder and
     * that copy's path is given. Null when the Uri cannot be read.
     */
    public String getImagePath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) return uri.getPath();
        if (!"content".equals(scheme)) return null;
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] id = DocumentsContract.getDocumentId(uri).split(":", 2);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && id.length == 2 && "primary".equalsIgnoreCase(id[0])) {
                path = Environment.getExternalStorageDirectory() + "/" + id[1];
            } else if ("com.android.providers.media.documents".equals(authority) && id.length == 2) {
                Uri base = "video".equals(id[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(id[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                path = column(context, base, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID + "=?", new String[]{id[1]});
            } else if ("com.android.providers.downloads.documents".equals(authority) && id.length == 2 && "raw".equals(id[0])) {
                path = id[1];
            }
        } else {
            path = column(context, uri, MediaStore.MediaColumns.DATA, null, null);
        }
        if (path != null && new File(path).canRead()) return path;
        return copyToCache(context, uri);
    }

    private static String column(Context context, Uri uri, String column, String selection, String[] args) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex(column);
                if (i >= 0) return c.getString(i);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = column(context, uri, OpenableColumns.DISPLAY_NAME, null, null);
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_"
                + (name == null ? "image" : name.replaceAll("[/\\\\]", "_")));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return null;
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }
}
