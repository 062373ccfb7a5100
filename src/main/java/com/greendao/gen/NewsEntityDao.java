/*
 * Maps NewsEntity objects to the NEWS_ENTITY table and back for greenDAO. Writes go through
 * bindValues, which fills statement parameters in column order. Reads go through readEntity, which
 * takes the columns from a cursor starting at a given offset. The Property ordinals, the CREATE
 * statement, the bind indexes and the cursor offsets all follow one order: id, newsid, time,
 * isReaded. A new column must be added at the same place in each of them.
 */
package com.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdevan.comm.db.bean.NewsEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEWS_ENTITY".
 */
public class NewsEntityDao extends AbstractDao<NewsEntity, Long> {

    public static final String TABLENAME = "NEWS_ENTITY";

    /**
     * Properties of entity NewsEntity.
     */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, stored in column _id. The ordinal is the column's
         * position, which reads and writes rely on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Newsid = new Property(1, String.class, "newsid", false, "NEWSID");
        public final static Property Time = new Property(2, String.class, "time", false, "TIME");
        public final static Property IsReaded = new Property(3, boolean.class, "isReaded", false, "IS_READED");
    }

    public NewsEntityDao(DaoConfig config) {
        super(config);
    }

    public NewsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. IS_READED can be NOT
        // NULL because the boolean is always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"NEWSID\" TEXT," +
                "\"TIME\" TEXT," +
                "\"IS_READED\" INTEGER NOT NULL);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsEntity entity) {
        // The statement is reused across entities. Clearing first means a null field, which skips
        // its bind, goes in as NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // With no id bound, the insert gets a new id from SQLite.
            stmt.bindLong(1, id);
        }
        String newsid = entity.getNewsid();
        if (newsid != null) {
            stmt.bindString(2, newsid);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        // The boolean is stored as 1 for true and 0 for false.
        stmt.bindLong(4, entity.getIsReaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsEntity entity) {
        // Same binding as above, for a platform SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String newsid = entity.getNewsid();
        if (newsid != null) {
            stmt.bindString(2, newsid);
        }
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(3, time);
        }
        stmt.bindLong(4, entity.getIsReaded() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as a null Long instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsEntity readEntity(Cursor cursor, int offset) {
        // The offset lets an entity be read from a cursor whose columns start further along, as in
        // a joined query.
        return new NewsEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.getShort(offset + 3) != 0);
    }

    @Override
    public void readEntity(Cursor cursor, NewsEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNewsid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Fills an existing object in place with the same column mapping, so the cached instance
        // keeps its identity.
        entity.setIsReaded(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(NewsEntity entity, long rowId) {
        // After an insert the entity takes the row id SQLite assigned, so a later update or delete
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsEntity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(NewsEntity entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so updates may write an entity back to its row.
        return true;
    }
}
