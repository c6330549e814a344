package com.zalvotia.kidbook;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: a picture in the gallery. The provider answers the picker's content address with
 * the file's path in the DATA column, as the media store does, and finds no row for a picture
 * that is gone.
 */
public final class Picked extends ContentProvider {
    public static final String AUTHORITY = "kidbook.test.gallery";
    private static String path;

    /** Writes a small PNG and returns the content address a gallery pick hands back. */
    public static Uri picture() {
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF3366CC);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            path = file.getPath();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(Picked.class, AUTHORITY);
        return Uri.parse("content://" + AUTHORITY + "/images/1");
    }

    /** The content address of a picture the gallery no longer has. */
    public static Uri gone() {
        Robolectric.setupContentProvider(Picked.class, AUTHORITY);
        return Uri.parse("content://" + AUTHORITY + "/images/0");
    }

    public static String path() {
        return path;
    }

    /** Answers the album pick that the activity started last with the picture. */
    public static void pickFor(Activity activity) {
        pickFor(activity, picture());
    }

    /** Answers the album pick that the activity started last with this address. */
    public static void pickFor(Activity activity, Uri uri) {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        if (pick == null || !Intent.ACTION_PICK.equals(pick.getAction())) {
            throw new AssertionError("no album was opened");
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        if (!"0".equals(uri.getLastPathSegment())) {
            cursor.addRow(new Object[]{path});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
