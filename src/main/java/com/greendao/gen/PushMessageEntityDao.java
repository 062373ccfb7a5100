/*
 * Maps PushMessageEntity objects to the PUSH_MESSAGE_ENTITY table for greenDAO. It has six
 * columns: the _id key, four text columns UID, PUSH_ID, TIME and TP, and the IS_READED flag.
 * bindValues writes them into statement parameters 1 to 6, and readEntity reads them back from
 * cursor positions offset to offset + 5. Both follow the Property ordinals, so a column moved or
 * added in one place must be changed the same way in the CREATE statement, both bindValues
 * overloads and both readEntity methods.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.PushMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUSH_MESSAGE_ENTITY".
 */
public class PushMessageEntityDao extends AbstractDao<PushMessageEntity, Long> {

    public static final String TABLENAME = "PUSH_MESSAGE_ENTITY";

    /**
     * Properties of entity PushMessageEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id. Ordinals 1 to 5 follow the order of
         * the CREATE statement.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property PushID = new Property(2, String.class, "pushID", false, "PUSH_ID");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
        public final static Property Tp = new Property(4, String.class, "tp", false, "TP");
        public final static Property IsReaded = new Property(5, boolean.class, "isReaded", false, "IS_READED");
    }

    public PushMessageEntityDao(DaoConfig config) {
        super(config);
    }

    public PushMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four text columns accept NULL. IS_READED is NOT NULL, which holds because bindValues
        // always binds it.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MESSAGE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"UID\" TEXT," +
                "\"PUSH_ID\" TEXT," +
                "\"TIME\" TEXT," +
                "\"TP\" TEXT," +
                "\"IS_READED\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MESSAGE_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushMessageEntity entity) {
        // Clearing first is needed because the statement is reused. A null uid, pushID, time or tp
        // skips its bind and must end up NULL, not left from the previous entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Example: for an entity with null id, uid "u", all other strings null and isReaded
            // true, the bound parameters are NULL, "u", NULL, NULL, NULL and 1. SQLite then
            // assigns the id.
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String pushID = entity.getPushID();
        if (pushID != null) {
            stmt.bindString(3, pushID);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(5, tp);
        }
        // The boolean is written as 1 or 0.
        stmt.bindLong(6, entity.getIsReaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushMessageEntity entity) {
        // Same binding for a platform SQLiteStatement; the indexes must stay in step with the
        // overload above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        String pushID = entity.getPushID();
        if (pushID != null) {
            stmt.bindString(3, pushID);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
        String tp = entity.getTp();
        if (tp != null) {
            stmt.bindString(5, tp);
        }
        stmt.bindLong(6, entity.getIsReaded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMessageEntity readEntity(Cursor cursor, int offset) {
        // Each text column maps NULL to a null String. The offset allows reading from a cursor
        // whose entity columns do not start at 0.
        return new PushMessageEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.getShort(offset + 5) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, PushMessageEntity entity, int offset) {
        // Overwrites every field of an existing object, so the cached instance is refreshed in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPushID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsReaded(cursor.getShort(offset + 5) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(PushMessageEntity entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so it is known to be stored and can
        // be updated later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMessageEntity entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PushMessageEntity entity) {
        // An entity with no id is treated as new.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so updates may rewrite a stored row from the entity.
        return true;
    }
}
