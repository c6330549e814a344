package com.zalvotia.kidbook.discern;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.bean.Cate;
import com.zalvotia.kidbook.common.MainApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded books in the database "ar_cache": one row per book, listed in the order they were
 * first stored (a row put again under its id keeps its place).
 */
class DbCache implements ICache {
    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(MainApp.instances, "ar_cache.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE cate (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookId INTEGER UNIQUE, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    @Override
    public synchronized List<Cate> list(Class<Cate> clazz) {
        List<Cate> list = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("cate", new String[]{"_id", "json"}, null, null, null, null, "_id")) {
            while (c.moveToNext()) list.add(read(c));
        }
        return list;
    }

    @Override
    public synchronized Cate get(int bookId) {
        try (Cursor c = helper.getReadableDatabase().query("cate", new String[]{"_id", "json"}, "bookId=?",
                new String[]{String.valueOf(bookId)}, null, null, null)) {
            return c.moveToNext() ? read(c) : null;
        }
    }

    private static Cate read(Cursor c) {
        Cate cate = JSON.parseObject(c.getString(1), Cate.class);
        cate.setId(c.getLong(0));
        return cate;
    }

    /** Stores the book: under its id when it has one, else as a new row replacing the book's old one. */
    @Override
    public synchronized void put(Cate cate) {
        if (cate == null) return;
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("bookId", cate.getBookId());
        v.put("json", JSON.toJSONString(cate));
        if (cate.getId() != null && db.update("cate", v, "_id=?", new String[]{String.valueOf(cate.getId())}) > 0) {
            return;
        }
        db.delete("cate", "bookId=?", new String[]{String.valueOf(cate.getBookId())});
        cate.setId(db.insert("cate", null, v));
    }

    @Override
    public synchronized void remove(int bookId) {
        helper.getWritableDatabase().delete("cate", "bookId=?", new String[]{String.valueOf(bookId)});
    }
}
