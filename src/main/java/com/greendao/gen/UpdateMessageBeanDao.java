/*
 * Maps UpdateMessageBean objects to the UPDATE_MESSAGE_BEAN table for greenDAO. It has three
 * columns: the _id key, the NUMBER count and the CONTENT text. bindValues writes them as
 * parameters 1 to 3, and readEntity reads them from cursor positions offset to offset + 2. NUMBER
 * is a primitive long, so it is always written and always read back as a number, never null.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.UpdateMessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPDATE_MESSAGE_BEAN".
 */
public class UpdateMessageBeanDao extends AbstractDao<UpdateMessageBean, Long> {

    public static final String TABLENAME = "UPDATE_MESSAGE_BEAN";

    /**
     * Properties of entity UpdateMessageBean.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. The Property fields here use lower-case
         * names, unlike the other DAOs.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as a primitive long, so the entity cannot hold a missing number.
         */
        public final static Property number = new Property(1, long.class, "number", false, "NUMBER");
        public final static Property content = new Property(2, String.class, "content", false, "CONTENT");
    }

    public UpdateMessageBeanDao(DaoConfig config) {
        super(config);
    }

    public UpdateMessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NUMBER is NOT NULL because the primitive value is always bound. CONTENT may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_MESSAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"NUMBER\" INTEGER NOT NULL," +
                "\"CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_MESSAGE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UpdateMessageBean entity) {
        // Clears the previous bindings so a null id or content goes in as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check since a primitive long has no null; an unset number is stored
        // as 0.
        stmt.bindLong(2, entity.getNumber());
        String content = entity.getContent();
        // Content is bound only when present; otherwise parameter 3 stays NULL.
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UpdateMessageBean entity) {
        // Same binding for a platform SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getNumber());
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UpdateMessageBean readEntity(Cursor cursor, int offset) {
        return new UpdateMessageBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, UpdateMessageBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Refreshes an existing object in place with the same mapping.
        entity.setNumber(cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(UpdateMessageBean entity, long rowId) {
        // Stores the row id SQLite assigned, so the entity can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UpdateMessageBean entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UpdateMessageBean entity) {
        // A missing id marks the entity as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so stored rows may be rewritten from the entity.
        return true;
    }
}
