// Stand-in for the maker's provider SDK (com.oujia.provider): a ContentProvider over one SQLite
// database whose tables the subclass names, written from this app's callers.
package com.oujia.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves content://authority/table for each table of onDatabaseCreate(): query (the fragment,
 * if any, is a LIMIT; the query parameter "distinct" makes it SELECT DISTINCT), insert, update and
 * delete with the caller's selection and arguments.
 */
public abstract class ContentProvider extends android.content.ContentProvider {
    private final String authority;
    private SQLiteOpenHelper helper;

    public ContentProvider(String authority) {
        this.authority = authority;
    }

    public abstract Table[] onDatabaseCreate();

    @Override
    public boolean onCreate() {
        final Table[] tables = onDatabaseCreate();
        helper = new SQLiteOpenHelper(getContext(), authority + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Table t : tables) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS " + t.getName() + " " + t.getColumns());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        return uri.getLastPathSegment();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean distinct = "true".equals(uri.getQueryParameter("distinct"));
        return helper.getReadableDatabase().query(distinct, table(uri), projection, selection, selectionArgs,
                null, null, sortOrder, uri.getFragment());
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + authority + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
