/*
 * Maps CustomContent objects to rows of one SQLite table and back for greenDAO. Properties fixes
 * each column's position, and createTable declares the columns in that order. bindValues writes an
 * entity into a reused insert or update statement, and readEntity fills one from a cursor, so all
 * of these must keep the same order. The nullable _id column is the row key and is filled from the
 * new row id after an insert.
 */
package com.zalvotia.kidbook.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.kidbook.msgcenter.CustomContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of CustomContent, table CUSTOM_CONTENT (written as greenDAO's generator writes one).
 */
public class CustomContentDao extends AbstractDao<CustomContent, Long> {

    public static final String TABLENAME = "CUSTOM_CONTENT";

    /** The columns, in table order. */
    public static class Properties {
        /**
         * Ordinal 0 and the primary key. It is a Long so that a new entity can have no id yet and
         * let SQLite assign one.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property LocalUserId = new Property(1, String.class, "localUserId", false, "LOCAL_USER_ID");
        public final static Property MsgType = new Property(2, int.class, "msgType", false, "MSG_TYPE");
        public final static Property ReceiveTime = new Property(3, long.class, "receiveTime", false, "RECEIVE_TIME");
        /**
         * Stored as INTEGER 1 or 0, since SQLite has no boolean type.
         */
        public final static Property Read = new Property(4, boolean.class, "read", false, "READ");
        public final static Property ShowType = new Property(5, int.class, "showType", false, "SHOW_TYPE");
        public final static Property JumpType = new Property(6, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property IndoorType = new Property(7, int.class, "indoorType", false, "INDOOR_TYPE");
        /**
         * An ordinary int column named ID, separate from the _id key.
         */
        public final static Property Id = new Property(8, int.class, "id", false, "ID");
        public final static Property ActivityPushType = new Property(9, int.class, "activityPushType", false, "ACTIVITY_PUSH_TYPE");
        public final static Property Count = new Property(10, int.class, "count", false, "COUNT");
        public final static Property TemplateUrl = new Property(11, String.class, "templateUrl", false, "TEMPLATE_URL");
        public final static Property MsgPic = new Property(12, String.class, "msgPic", false, "MSG_PIC");
        public final static Property Title = new Property(13, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(14, String.class, "content", false, "CONTENT");
    }

    public CustomContentDao(DaoConfig config) {
        super(config);
    }

    public CustomContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns for primitive fields are NOT NULL because a primitive never holds null. String
        // columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_CONTENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"LOCAL_USER_ID\" TEXT," +
                "\"MSG_TYPE\" INTEGER NOT NULL," +
                "\"RECEIVE_TIME\" INTEGER NOT NULL," +
                "\"READ\" INTEGER NOT NULL," +
                "\"SHOW_TYPE\" INTEGER NOT NULL," +
                "\"JUMP_TYPE\" INTEGER NOT NULL," +
                "\"INDOOR_TYPE\" INTEGER NOT NULL," +
                "\"ID\" INTEGER NOT NULL," +
                "\"ACTIVITY_PUSH_TYPE\" INTEGER NOT NULL," +
                "\"COUNT\" INTEGER NOT NULL," +
                "\"TEMPLATE_URL\" TEXT," +
                "\"MSG_PIC\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_CONTENT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomContent entity) {
        // The statement is reused across entities. Clearing it first leaves an unbound nullable
        // column NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long _id = entity.get_id();
        // A null _id is left unbound, so an insert gets its key from AUTOINCREMENT.
        if (_id != null) {
            // Bind positions are 1-based, one above the Property ordinal: ordinal 0 binds at 1 and
            // ordinal 14 at 15.
            stmt.bindLong(1, _id);
        }
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(2, localUserId);
        }
        stmt.bindLong(3, entity.getMsgType());
        stmt.bindLong(4, entity.getReceiveTime());
        // The boolean becomes 1 or 0 to match the INTEGER READ column.
        stmt.bindLong(5, entity.getRead() ? 1L : 0L);
        stmt.bindLong(6, entity.getShowType());
        stmt.bindLong(7, entity.getJumpType());
        stmt.bindLong(8, entity.getIndoorType());
        stmt.bindLong(9, entity.getId());
        stmt.bindLong(10, entity.getActivityPushType());
        stmt.bindLong(11, entity.getCount());
        String templateUrl = entity.getTemplateUrl();
        if (templateUrl != null) {
            stmt.bindString(12, templateUrl);
        }
        String msgPic = entity.getMsgPic();
        if (msgPic != null) {
            stmt.bindString(13, msgPic);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomContent entity) {
        // The same bindings as the DatabaseStatement version, for the plain SQLiteStatement path.
        // Any change must be made in both.
        stmt.clearBindings();
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(2, localUserId);
        }
        stmt.bindLong(3, entity.getMsgType());
        stmt.bindLong(4, entity.getReceiveTime());
        stmt.bindLong(5, entity.getRead() ? 1L : 0L);
        stmt.bindLong(6, entity.getShowType());
        stmt.bindLong(7, entity.getJumpType());
        stmt.bindLong(8, entity.getIndoorType());
        stmt.bindLong(9, entity.getId());
        stmt.bindLong(10, entity.getActivityPushType());
        stmt.bindLong(11, entity.getCount());
        String templateUrl = entity.getTemplateUrl();
        if (templateUrl != null) {
            stmt.bindString(12, templateUrl);
        }
        String msgPic = entity.getMsgPic();
        if (msgPic != null) {
            stmt.bindString(13, msgPic);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(14, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(15, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor; a plain query on this table
        // uses 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CustomContent readEntity(Cursor cursor, int offset) {
        CustomContent entity = new CustomContent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CustomContent entity, int offset) {
        // Each column is read at offset plus its Property ordinal. With offset 0, READ is column 4
        // and CONTENT is column 14.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgType(cursor.getInt(offset + 2));
        entity.setReceiveTime(cursor.getLong(offset + 3));
        // Any non-zero stored value reads as true.
        entity.setRead(cursor.getShort(offset + 4) != 0);
        entity.setShowType(cursor.getInt(offset + 5));
        entity.setJumpType(cursor.getInt(offset + 6));
        entity.setIndoorType(cursor.getInt(offset + 7));
        entity.setId(cursor.getInt(offset + 8));
        entity.setActivityPushType(cursor.getInt(offset + 9));
        entity.setCount(cursor.getInt(offset + 10));
        entity.setTemplateUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMsgPic(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContent(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(CustomContent entity, long rowId) {
        // The new row id becomes the entity's key, so a later update or delete finds the row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CustomContent entity) {
        // A null entity gives a null key instead of failing.
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(CustomContent entity) {
        // An entity whose _id is null counts as not yet stored.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this table.
        return true;
    }
}
