// Stand-in for the maker's statistics SDK (oujia.sdk.contentprovider): reads and writes statistics
// rows through the app's provider (content://authority/statistic), written from this app's callers.
package oujia.sdk.contentprovider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The tag argument of each call names the caller for logs only. */
public class Statistician {
    private final ContentResolver resolver;
    private final Uri uri;

    public Statistician(Context context, String authority) {
        resolver = context.getContentResolver();
        uri = Uri.parse("content://" + authority + "/" + StatisticTable.NAME);
    }

    private static ContentValues values(Statistic s) {
        ContentValues v = new ContentValues();
        v.put("action", s.getAction());
        v.put("groupId", s.getGroupId());
        v.put("startTime", s.getStartTime());
        v.put("endTime", s.getEndTime());
        v.put("detail", s.getDetail());
        return v;
    }

    /** Stores the row and gives it its id; false if it was not stored. */
    public boolean insert(Statistic s, String tag) {
        if (s == null) return false;
        Uri row = resolver.insert(uri, values(s));
        if (row == null) return false;
        s.setId(Long.parseLong(row.getLastPathSegment()));
        return true;
    }

    /** Writes the row back under its id. */
    public boolean update(Statistic s, String tag) {
        return s != null && resolver.update(uri, values(s), "_id=?", new String[]{String.valueOf(s.getId())}) > 0;
    }

    /** Up to limit distinct group ids of stored rows, oldest first (rows without a group left out). */
    public List<String> getGroupIdDistinct(int limit, String tag) {
        List<String> out = new ArrayList<>();
        Uri q = uri.buildUpon().appendQueryParameter("distinct", "true").fragment(String.valueOf(limit)).build();
        try (Cursor c = resolver.query(q, new String[]{"groupId"}, "groupId IS NOT NULL", null, null)) {
            while (c != null && c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }

    /** Up to limit rows of the group, in the order they were stored. */
    public List<Statistic> getGroupIdMatchArray(String groupId, int limit, String tag) {
        List<Statistic> out = new ArrayList<>();
        Uri q = uri.buildUpon().fragment(String.valueOf(limit)).build();
        String[] cols = {"_id", "action", "groupId", "startTime", "endTime", "detail"};
        try (Cursor c = resolver.query(q, cols, "groupId=?", new String[]{groupId}, "_id")) {
            while (c != null && c.moveToNext()) {
                Statistic s = new Statistic(c.getString(1), c.getString(2), c.getLong(3), c.getLong(4), c.getString(5));
                s.setId(c.getLong(0));
                out.add(s);
            }
        }
        return out;
    }

    /** Deletes the given rows by id. */
    public int delete(List<Statistic> list, String tag) {
        int n = 0;
        if (list == null) return n;
        for (Statistic s : list) {
            n += resolver.delete(uri, "_id=?", new String[]{String.valueOf(s.getId())});
        }
        return n;
    }
}
